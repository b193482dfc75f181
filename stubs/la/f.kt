// Stand-in for kotlin.coroutines.CoroutineContext: get(key) gives the element stored under key
package la

interface f {
    operator fun <E : Element> get(key: Key<E>): E?

    // An element is a context that holds only itself
    interface Element : f {
        val key: Key<*>

        @Suppress("UNCHECKED_CAST")
        override fun <E : Element> get(key: Key<E>): E? = if (this.key == key) this as E else null
    }

    interface Key<E : Element>
}
