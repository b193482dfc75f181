package app

import app.action.ActionFactory.bufferSource
import app.action.ActionFactory.getUsDateTimeFormat
import app.action.ActionFactory.inputStreamSource
import app.action.ActionFactory.isGetsocknameFailure
import app.action.ActionFactory.reportCoroutineException
import app.action.ActionFactory.socketSink
import app.action.ActionFactory.socketSource
import app.preview.ComponentUtils
import app.previewer.render.ContainerRenderer
import com.appfoundry.previewer.BravoApp
import com.appfoundry.previewer.model.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import okio.Buffer
import okio.BufferedSource
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import java.io.IOException
import java.io.InterruptedIOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class SmallMembersTest {
    // A collection that reports claimedSize but iterates over elements
    fun claimingSize(claimedSize: Int, vararg elements: Any?) = object : AbstractCollection<Any?>() {
        override val size = claimedSize
        override fun iterator() = elements.iterator()
    }
    fun component(id: String, vararg tags: String) = Component().also {
        it.id = id
        it.tags = tags.toMutableList()
    }
    fun container(vararg components: Component) = Container().also { it.components = components.toList() }
    fun style(id: String, size: Int?) = Style().also {
        it.id = id
        it.size = size
        it.scale = size?.toFloat()
    }
    fun appWith(vararg pages: Page) = JsonApp().also {
        it.app = App().apply { data = Data().apply { this.pages = pages.toList() } }
        it.content = Content().apply { styles = listOf(style("a", 5), style("b", 12), style("c", null)) }
    }
    fun styleErrorMessage(dateStyle: Int, timeStyle: Int) =
        assertThrows(IllegalArgumentException::class.java) { getUsDateTimeFormat(dateStyle, timeStyle) }.message
    fun handler(onException: (Throwable) -> Unit) = object : CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) = onException(exception)
    }

    @After fun clearApp() {
        BravoApp.jsonApp = null
    }

    // US patterns per date and time style; an unknown style is named in the error
    @Test fun usDateTimeFormats() {
        val mediumShort = getUsDateTimeFormat(2, 3)
        mediumShort.timeZone = TimeZone.getTimeZone("UTC")
        assertEquals("MMM d, yyyy h:mm a", mediumShort.toPattern())
        assertEquals("Jan 1, 1970 12:00 AM", mediumShort.format(0))
        assertEquals("EEEE, MMMM d, yyyy h:mm:ss a z", getUsDateTimeFormat(0, 1).toPattern())
        assertEquals("MMMM d, yyyy h:mm:ss a", getUsDateTimeFormat(1, 2).toPattern())
        assertEquals("M/d/yy h:mm:ss a z", getUsDateTimeFormat(3, 0).toPattern())
        assertEquals("Unknown DateFormat style: 4", styleErrorMessage(4, 9))
        assertEquals("Unknown DateFormat style: -1", styleErrorMessage(0, -1))
    }

    // The context's handler gets the exception, else the thread; a failing handler's error wraps it
    @Test fun coroutineExceptionReporting() {
        val thread = Thread.currentThread()
        val previousHandler = thread.uncaughtExceptionHandler
        val reported = mutableListOf<Throwable>()
        val exception = Exception()
        val handlerError = Error()
        thread.setUncaughtExceptionHandler { _, uncaught -> reported += uncaught }
        val contexts = listOf(handler { reported += it }, EmptyCoroutineContext, handler { throw it }, handler { throw handlerError })
        contexts.forEach { reportCoroutineException(it, exception) }
        thread.uncaughtExceptionHandler = previousHandler
        assertEquals(4, reported.size)
        assertTrue(reported.take(3).all { it === exception })
        assertSame(handlerError, reported[3].cause)
        assertSame(exception, reported[3].suppressed.single())
        assertEquals("Exception while trying to handle coroutine exception", reported[3].message)
    }

    // getsockname failures need a cause; socket sinks and sources pass data, time out and close
    @Test fun socketsAndStreams() {
        val cause = IOException()
        val errors = listOf(AssertionError("a getsockname failed", cause), AssertionError("getsockname failed", null), AssertionError(null, cause))
        assertEquals(listOf(true, false, false), errors.map { isGetsocknameFailure(it) })
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        val client = Socket(server.inetAddress, server.localPort)
        val accepted = server.accept()
        val sink = socketSink(client)
        sink.write(Buffer().writeUtf8("ping"), 4)
        sink.flush()
        val source = socketSource(accepted)
        val buffered: BufferedSource = bufferSource(source)
        assertEquals("ping", buffered.readUtf8(4))
        source.timeout().timeout(50, TimeUnit.MILLISECONDS)
        assertThrows(InterruptedIOException::class.java) { buffered.readByte() }
        assertTrue(accepted.isClosed)
        assertThrows(IOException::class.java) { socketSink(accepted) }
        client.close()
        server.close()
        val read = Buffer()
        inputStreamSource("ab".byteInputStream()).read(read, 9)
        assertEquals("ab", read.readUtf8())
    }

    // build makes a primitive from key data and rejects other keys
    @Test fun buildAcceptsOnlyKeyData() {
        val renderer = ContainerRenderer.instance
        assertTrue(renderer.build(shared.KeyData()) is shared.CryptoPrimitive)
        assertThrows(ClassCastException::class.java) { renderer.build(object : shared.CryptoKey {}) }
    }

    // Tag lookups by prefix or value, max/min keeping NaN, nulls ordered first
    @Test fun componentHelpers() = with(ComponentUtils) {
        val tags = listOf("x", "Component:a", "ACTION:play", "action:appUrl:z", "appUrl:a:b", "Display:Fullscreen")
        val found = listOf(findActionItem(tags), findComponentItem(tags), findMatchingItem("display:", tags))
        assertEquals(listOf("ACTION:play", "Component:a", "Display:Fullscreen"), found)
        assertEquals(listOf("a:b", null, null), listOf("appUrl", "APPURL", "action").map { getPrefixedValue(it, tags) })
        val ratioTags = listOf(tags, listOf("AspectRatio:Screen"), listOf("x"))
        assertEquals(listOf(true, true, false), ratioTags.map { hasFullscreenOrRatio(it) })
        assertEquals(listOf(true, false), listOf("x", "appUrl").map { containsItem(it, tags) })
        assertEquals(listOf(true, false), listOf("action:PLAY", "play").map { containsIgnoreCase(it, tags) })
        val nan = Float.NaN
        val maxima = listOf(ComponentUtils.maxOf(1f, 3f, 2f), ComponentUtils.maxOf(1f), ComponentUtils.maxOf(1f, nan, 2f))
        assertEquals(listOf(3f, 1f, nan), maxima)
        assertEquals(listOf(-1f, nan), listOf(ComponentUtils.minOf(2f, -1f, 5f), ComponentUtils.minOf(nan, 1f)))
        val pairs = listOf(null to null, "a" to "a", null to "a", 1 to null, "a" to "b", 2 to 1)
        assertEquals(listOf(0, 0, -1, 1, -1, 1), pairs.map { (first, second) -> compareNullable(first, second) })
    }

    // Copies follow the iterated elements; a big enough array is reused, else one of its type made
    @Test fun arrayCopies() = with(ComponentUtils) {
        assertSame(EMPTY_ARRAY, toObjectArray(claimingSize(2)))
        assertEquals(listOf(1, 2, 3, 4, 5), toObjectArray(claimingSize(2, 1, 2, 3, 4, 5)).toList())
        assertEquals(listOf(1), toObjectArray(claimingSize(3, 1)).toList())
        val target = arrayOf<Any?>(9, 9, 9)
        assertSame(target, toObjectArrayInto(listOf<Any>(), target))
        assertNull(target[0])
        assertSame(target, toObjectArrayInto(listOf(1, 2), target))
        assertEquals(listOf(1, 2, null), target.toList())
        @Suppress("UNCHECKED_CAST")
        val strings = arrayOfNulls<String>(1) as Array<Any?>
        val grown = toObjectArrayInto(claimingSize(2, "a", "b", "c"), strings)
        assertEquals(String::class.java to listOf("a", "b", "c"), grown.javaClass.componentType to grown.toList())
        val shrunk = toObjectArrayInto(claimingSize(3, "a"), strings)
        assertEquals(String::class.java to listOf("a"), shrunk.javaClass.componentType to shrunk.toList())
    }

    // First page, menu type, largest style, slider scale and id matching, with and without an app
    @Test fun firstPageAndScale() = with(ComponentUtils) {
        val slider = Container().also { it.styleRef = "b" }
        BravoApp.jsonApp = null
        val withoutApp = listOf(getFirstPage(), getFirstPageTransition(), isSlideMenu(), getMaxStyleSize())
        assertEquals(listOf(null, "menu:slide", true, 0), withoutApp)
        assertEquals(1f, ContainerRenderer.computeSliderScale(slider, "p"))
        BravoApp.jsonApp = appWith()
        assertThrows(IndexOutOfBoundsException::class.java) { getFirstPage() }
        val page = Page().apply {
            id = "p"
            linkedId = "L"
            styleRef = "a"
            menuType = "menu:side"
            containers = listOf("a", "b", "c", "z").map { styleId -> Container().also { it.styleRef = styleId } }
        }
        BravoApp.jsonApp = appWith(page)
        assertSame(page, getFirstPage())
        assertEquals(listOf(true, 12), listOf(isSlideMenu(), getMaxStyleSize()))
        assertEquals(0.6f, ContainerRenderer.computeSliderScale(slider, "p"))
        page.menuType = "menu:tabs"
        assertFalse(isSlideMenu())
        val ids = listOf(null to null, "p" to "p", "p" to "L", "p" to "x", "q" to "L")
        assertEquals(listOf(true, true, true, false, false), ids.map { (pageId, id) -> matchesIdOrPage(pageId, id) })
    }

    // FIPS compatibility follows the restriction; literal nodes are seen through wrappers
    @Test fun fipsAndLiteralNodes() = with(ContainerRenderer) {
        val unrestricted = listOf(1, 2).map { isFipsCompatible(it) }
        shared.FipsStatus.restricted = true
        val restricted = listOf(1, 2).map { isFipsCompatible(it) }
        shared.FipsStatus.restricted = false
        assertEquals(listOf(true, true, false, false), unrestricted + restricted)
        val nodes = listOf(yc.f(), wc.a0_2(yc.f()), wc.g0_2(), wc.a0_2(wc.g0_2()))
        assertEquals(listOf(true, true, false, false), nodes.map { isLiteralNode(it) })
    }

    // Play links, playlists, tag and style-class lookups, active states, slider flags
    @Test fun containerQueries() = with(ContainerRenderer) {
        val play = component("a", "b")
        val tap = Tap().also { it.action = "Play" }
        tap.params = Params(url = "m")
        play.actions = Actions().also { it.tap = tap }
        val holder = container(component("x"), play, component("y", "B"))
        val playlists = BravoApp.playlists
        playlists.clear()
        assertEquals("m", getPlayActionLink(holder))
        assertNull(getPlayActionLink(container(component("t", "action:play"), play)))
        registerComponentKey(holder)
        val playlist = playlists["m"]
        registerComponentKey(holder)
        registerComponentKey(container(component("x")))
        assertEquals(listOf("m", listOf<Any>(), 1), listOf(holder.playLink, playlist, playlists.size))
        assertSame(playlist, playlists["m"])
        val tagQueries = listOf(holder to "b", holder to "z", Container() to "b")
        assertEquals(listOf(play, null, null), tagQueries.map { (target, tag) -> findComponentByTag(target, tag) })
        holder.tags = mutableListOf("Theme-Dark")
        val classQueries = listOf(holder to "dark", holder to "z", Container() to "z")
        assertEquals(listOf(true, false, false), classQueries.map { (target, name) -> hasStyleClass(target, name) })
        setActiveComponent(holder, play)
        assertEquals(listOf("default", "active", "default"), holder.components!!.map { it.state })
        setActiveComponent(holder, null)
        assertEquals(listOf("default"), holder.components!!.map { it.state }.distinct())
        val carousel = Container().also { it.type = "container:slider" }
        carousel.params = Params(loop = true, animation = "horizontal")
        carousel.children = listOf(Container())
        val flags = listOf(isSlider(carousel), isLoopEnabled(carousel), isHorizontalCarousel(carousel))
        assertEquals(listOf(true, true, true, true), flags + carousel.children!![0].inCarousel)
        carousel.params!!.animation = "x"
        carousel.children = listOf(Container())
        assertEquals(listOf(false, false, null), listOf(isSlider(holder), isHorizontalCarousel(carousel), carousel.children!![0].inCarousel))
    }
}
