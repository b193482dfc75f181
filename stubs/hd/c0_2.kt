// Stand-in for kotlinx.coroutines' handleCoroutineExceptionImpl: passes the exception to the current thread's uncaught-exception handler
package hd

import kotlin.coroutines.CoroutineContext

object c0_2 {
    @JvmStatic fun a(context: CoroutineContext, exception: Throwable) {
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
    }
}
