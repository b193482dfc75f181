// Stand-in for kotlinx.coroutines.flow: f = FlowCollector, q0_2 = ThrowingCollector (throws a on every value)
package kd

fun interface f<in T> {
    suspend fun emit(value: T)
}

class q0_2(@JvmField val a: Throwable) : f<Any?> {
    override suspend fun emit(value: Any?) = throw a
}
