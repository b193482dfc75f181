// Stand-in for kotlin.Pair: a = first, b = second
package ga

data class i_2<out A, out B>(@JvmField val a: A, @JvmField val b: B)
