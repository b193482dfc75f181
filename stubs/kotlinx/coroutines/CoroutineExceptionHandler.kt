// Stand-in for kotlinx.coroutines.CoroutineExceptionHandler: a context element that handles uncaught exceptions
package kotlinx.coroutines

interface CoroutineExceptionHandler : la.f.Element {
    override val key: la.f.Key<*> get() = a_2.a

    fun handleException(context: la.f, exception: Throwable)

    // The key handlers are stored under
    class a_2 private constructor() : la.f.Key<CoroutineExceptionHandler> {
        companion object {
            @JvmField val a = a_2()
        }
    }
}
