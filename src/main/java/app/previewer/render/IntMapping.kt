package app.previewer.render

// An Int-to-Int mapping. ComponentUtils implements it as the identity (map(value) returns value);
// nothing in the tree calls map through this interface.
interface IntMapping {
    fun map(value: Int): Int
}
