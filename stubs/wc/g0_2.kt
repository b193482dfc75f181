// Stand-in for Kotlin type nodes: g0_2 = KotlinType (U = unwrap), a0_2 = a type wrapping another (Y = its delegate)
package wc

open class g0_2 {
    open fun U(): g0_2 = this
}

open class a0_2(@JvmField val a: g0_2) : g0_2() {
    fun Y() = a
}
