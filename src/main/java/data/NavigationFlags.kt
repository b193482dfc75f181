package data

object NavigationFlags {
    // The ids of the pages open, oldest first.
    @JvmField val openPageIds: MutableList<String> = ArrayList()
}
