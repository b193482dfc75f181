/*
 * Companion-held helpers for the previewer act on the components of PageRepository's current
 * container, read the first page of BravoApp.jsonApp, and parse prefixed string tags such as
 * "action:" or "component:". reverseAnimationFor is the main flow. It finds a component tied to an
 * id. If that component has states, it activates them and deactivates every other component
 * through hideComponentsExcept. Otherwise it plays the component's Lottie view and reverses one
 * other played Lottie view. The other functions are stateless lookups, comparisons and array
 * copies, exposed to Java as statics, while the class itself implements c1_2 and IntMapping.
 */
package app.preview

import animation.LottieHelper
import com.airbnb.lottie.LottieAnimationView
import com.appfoundry.previewer.BravoApp
import com.appfoundry.previewer.model.Page
import com.onesignal.ComponentRenderer
import e5.ge_2
import e5.he_2
import m5.c1_2
import m5.e1_2
import app.previewer.render.IntMapping
import pages.PageRepository
import ui.StyleUtils

class ComponentUtils : c1_2, IntMapping {
    /**
     * Identity mapping: map(5) returns 5.
     */
    override fun map(value: Int): Int {
        return value
    }

    override fun zza_2(): Any? {
        // read only to trigger class initialization
        e1_2.a
        // The result of zza() is cast to he_2, so any other runtime type throws ClassCastException
        // here.
        return (ge_2.b.a.zza() as he_2).zza()
    }

    companion object {
        @JvmField
        val Primary: ComponentUtils = ComponentUtils()

        @JvmField
        val Secondary: ComponentUtils = ComponentUtils()

        /**
         * Shared zero-length array returned by toObjectArray for empty input, so that path
         * allocates nothing.
         */
        @JvmField
        val EMPTY_ARRAY: Array<Any?> = arrayOf()

        @JvmStatic
        fun hideComponentsExcept(uid: String?) {
            // Does nothing without a current container; with a null uid, only components whose id
            // is also null are kept.
            val page = PageRepository.currentContainer() ?: return

            page.components?.forEach { component ->
                if (component.id != uid) {
                    ComponentRenderer.deactivate(component)
                }
            }
        }

        @JvmStatic
        fun reverseAnimationFor(id: String?) {
            val page = PageRepository.currentContainer() ?: return
            page.components?.forEach { component ->
                if (!matchesIdOrPage(component.pageId, id)) {
                    if (component.states?.let { input ->
                            input.state?.children?.any { conditionIds ->
                                matchesIdOrPage(conditionIds.pageId, id)
                            }
                        } != true) {
                        return@forEach
                    }
                }

                // A stateful component wins: it is activated, every other component is
                // deactivated, and the plain return exits reverseAnimationFor because forEach is
                // inline.
                if (component.states != null) {
                    ComponentRenderer.activate(component)
                    hideComponentsExcept(component.id)
                    return
                }
                if (ComponentRenderer.isLottie(component)) {
                    val componentViewRef = component.view
                    if (componentViewRef is LottieAnimationView) {
                        LottieHelper.playAnimation(componentViewRef, component)
                        // After the matched view plays, the current container is rescanned for the
                        // first other Lottie component already marked played, which is run
                        // backwards.
                        PageRepository.currentContainer()?.components?.forEach { nextComponent ->
                            if (nextComponent.view is LottieAnimationView) {
                                if (nextComponent.id != component.id && nextComponent.isPlayed) {
                                    val nextLottieAnimationView = nextComponent.view as LottieAnimationView
                                    // With params.reverse set, speed -1 plays backwards from the
                                    // current frame; otherwise progress is moved to the end first
                                    // so the reversed speed plays the whole animation back.
                                    if (nextComponent.params?.reverse != null) {
                                        nextLottieAnimationView.setSpeed(-1.0f)
                                    } else {
                                        nextLottieAnimationView.progress = 1.0f
                                        nextLottieAnimationView.reverseAnimationSpeed()
                                    }
                                    nextLottieAnimationView.playAnimation()
                                    // Clearing isPlayed keeps this component from being reversed
                                    // again, and the return ends the whole search after one
                                    // reversal.
                                    nextComponent.isPlayed = false
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun getFirstPage(): Page? {
            return BravoApp.jsonApp?.app?.data?.pages?.get(0)
        }

        @JvmStatic
        fun getFirstPageTransition(): String {
            return BravoApp.jsonApp?.app?.data?.pages?.get(0)?.menuType ?: "menu:slide"
        }

        @JvmStatic
        fun getMaxStyleSize(): Int {
            // Stays 0 when the first page is missing, has no containers, or no style has a size.
            var maxSize = 0
            getFirstPage()?.containers?.forEach { container ->
                val style = PageRepository.findStyle(container.styleRef)
                if (style?.size != null) {
                    val stylesSize = StyleUtils.getSize(style, false)
                    if (stylesSize > maxSize) {
                        maxSize = stylesSize
                    }
                }
            }
            return maxSize
        }

        @JvmStatic
        fun matchesIdOrPage(pageId: String?, id: String?): Boolean {
            if (pageId == id) return true

            // Fallback: a page found for pageId matches when its linkedId equals id; if no page is
            // found, only a null id matches.
            val associatedPage = PageRepository.findPage(pageId)
            return associatedPage?.linkedId == id
        }

        @JvmStatic
        fun isSlideMenu(): Boolean {
            return getFirstPageTransition() == "menu:slide" || getFirstPageTransition() == "menu:side"
        }

        @JvmStatic
        fun compareNullable(a: Comparable<*>?, b: Comparable<*>?): Int {
            // The identity check comes first, so two nulls compare equal; a null sorts before any
            // value, and the unchecked cast throws ClassCastException for types that cannot
            // compare.
            if (a === b) return 0
            if (a == null) return -1
            if (b == null) return 1
            @Suppress("UNCHECKED_CAST")
            return (a as Comparable<Any>).compareTo(b)
        }

        @JvmStatic
        fun findActionItem(items: List<String>): String? {
            return items.firstOrNull { it.startsWith("action:", ignoreCase = true) }
        }

        @JvmStatic
        fun findComponentItem(items: List<String>): String? {
            return items.firstOrNull { it.startsWith("component:", ignoreCase = true) }
        }

        @JvmStatic
        fun findMatchingItem(prefix: String, items: List<String>): String? {
            return items.firstOrNull { it.startsWith(prefix, ignoreCase = true) }
        }

        @JvmStatic
        fun getPrefixedValue(prefix: String?, data: List<String>): String? {
            // Matching is case-sensitive here, unlike findMatchingItem. For example, prefix
            // "width" with ["action:go", "width:120"] returns "120", which is everything after the
            // first colon.
            val item = data.firstOrNull { it.startsWith("$prefix:") && !it.startsWith("action:") }
            return item?.substring(item.indexOf(":") + 1)
        }

        @JvmStatic
        fun hasFullscreenOrRatio(data: List<String>): Boolean {
            // Prefixes match ignoring case, so "Display:Fullscreen" and longer tags starting with
            // these strings also count.
            return findMatchingItem("display:fullscreen", data) != null ||
                    findMatchingItem("aspectratio:screen", data) != null
        }

        @JvmStatic
        fun containsItem(item: String, items: List<String>): Boolean {
            return items.contains(item)
        }

        @JvmStatic
        fun containsIgnoreCase(prefix: String, items: List<String>): Boolean {
            return items.any { it.startsWith(prefix, ignoreCase = true) }
        }

        @JvmStatic
        fun maxOf(a: Float, vararg values: Float): Float {
            // Starts from a and keeps the larger value at each step: maxOf(1f, 3f, 2f) gives 3f,
            // and with no extra values it returns a.
            return values.fold(a) { acc, value -> Math.max(acc, value) }
        }

        @JvmStatic
        fun minOf(a: Float, vararg values: Float): Float {
            return values.fold(a) { acc, value -> Math.min(acc, value) }
        }

        // Copies the collection into a new array, tolerating size changes during iteration.
        @JvmStatic
        fun toObjectArray(collection: Collection<*>): Array<Any?> {
            // size is only a starting guess; the loop grows or trims the array to whatever the
            // iterator actually yields.
            val size = collection.size
            if (size != 0) {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    var result = arrayOfNulls<Any?>(size)
                    var index = 0
                    while (true) {
                        val next = index + 1
                        result[index] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // Grows by about half: next 4 gives 13 ushr 1 = 6. ushr keeps the
                            // result non-negative if next*3+1 overflows. A size that no longer
                            // grows is capped at 2147483645, and OutOfMemoryError is thrown once
                            // that cap is reached.
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                                newSize = 2147483645
                            }
                            result = result.copyOf(newSize)
                        } else if (!iterator.hasNext()) {
                            // The iterator ended early, so the array is trimmed to the count
                            // actually read.
                            return result.copyOf(next)
                        }
                        index = next
                    }
                }
            }
            return EMPTY_ARRAY
        }

        // Copies the collection into the given array when it fits, otherwise into a new array of the same type.
        @JvmStatic
        fun toObjectArrayInto(collection: Collection<*>, destination: Array<Any?>): Array<Any?> {
            val size = collection.size
            if (size == 0) {
                // An empty collection sets slot 0 to null, marking the end of the data for callers
                // reading destination.
                if (destination.isNotEmpty()) {
                    destination[0] = null
                }
                return destination
            }
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                @Suppress("UNCHECKED_CAST")
                var array: Array<Any?> =
                    if (size <= destination.size) destination
                    else java.lang.reflect.Array.newInstance(destination.javaClass.componentType, size) as Array<Any?>
                var index = 0
                while (true) {
                    val next = index + 1
                    array[index] = iterator.next()
                    if (next >= array.size) {
                        if (!iterator.hasNext()) {
                            return array
                        }
                        var newSize = (next * 3 + 1) ushr 1
                        if (newSize <= next) {
                            if (next >= 2147483645) {
                                throw OutOfMemoryError()
                            }
                            newSize = 2147483645
                        }
                        array = array.copyOf(newSize)
                    } else if (!iterator.hasNext()) {
                        // When the data fits in destination with room to spare, the slot right
                        // after the last element is set to null as an end marker, and the caller's
                        // own array is returned.
                        if (array === destination) {
                            destination[next] = null
                            return destination
                        }
                        return array.copyOf(next)
                    }
                    index = next
                }
            }
            // Reached when size was non-zero but the iterator yielded nothing; handled like an
            // empty collection.
            if (destination.isNotEmpty()) {
                destination[0] = null
            }
            return destination
        }
    }
}
