// Stand-in for kotlinx.coroutines.channels: p_2 = ReceiveChannel (g = receiveCatching), i_2 = ChannelResult
package jd

import kotlin.coroutines.cancellation.CancellationException

interface p_2<out E> {
    suspend fun g(): i_2

    fun cancel(cause: CancellationException?)
}

// a is the received value, or an a_2 once the channel is closed
class i_2(@JvmField val a: Any?) {
    // Closed: a is the closing cause, null for a normal close
    class a_2(@JvmField val a: Throwable?)

    companion object {
        // getOrThrow: the held value; a closed result throws its cause
        @JvmStatic fun a(holder: Any?): Any? =
            if (holder is a_2) throw holder.a ?: IllegalStateException("Trying to call 'getOrThrow' on a failed channel result") else holder
    }
}
