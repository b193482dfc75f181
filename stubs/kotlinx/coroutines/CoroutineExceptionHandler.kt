// Stand-in for kotlinx.coroutines.CoroutineExceptionHandler: a context element that handles uncaught exceptions
package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext

interface CoroutineExceptionHandler : CoroutineContext.Element {
    override val key: CoroutineContext.Key<*> get() = Key

    fun handleException(context: CoroutineContext, exception: Throwable)

    // The key handlers are stored under
    companion object Key : CoroutineContext.Key<CoroutineExceptionHandler>
}
