// Stand-in for kotlinx.coroutines.channels.cancelConsumed: cancels a consumed channel, passing on the consumer's failure
package se

import kotlin.coroutines.cancellation.CancellationException

fun b(channel: jd.p_2<*>, cause: Throwable?) =
    channel.cancel(cause?.let { it as? CancellationException ?: CancellationException("Channel was consumed, consumer had failed", it) })
