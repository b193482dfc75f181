package app.previewer.render

// An Int-to-Int mapping. ComponentUtils implements it as the identity (a(i) returns i); nothing
// in the tree calls a through this interface.
interface z_2 {
    fun a(i: Int): Int
}
