// Stand-in for kotlin.collections.builders.ListBuilder: e = backing builder of a sub-list, d = read-only, i() = checkIsMutable
package ia

class a_2 : ArrayList<Any?>() {
    @JvmField var e: a_2? = null
    @JvmField var d = false

    fun i() {
        if (d) throw UnsupportedOperationException()
    }
}
