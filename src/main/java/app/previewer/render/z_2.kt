package app.previewer.render

interface z_2 {
    fun a(i: Int): Int
}
