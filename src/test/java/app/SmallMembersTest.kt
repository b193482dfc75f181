package app
import app.action.ActionFactory.*
import app.preview.ComponentUtils.Companion as U
import app.previewer.render.ContainerRenderer.Companion as R
import com.appfoundry.previewer.BravoApp
import com.appfoundry.previewer.model.*
import okio.Buffer
import org.junit.Assert.*
import org.junit.Test
import java.io.*
import java.net.*
class SmallMembersTest {
    inline fun <reified T : Throwable> err(crossinline f: () -> Unit): T = assertThrows(T::class.java) { f() }
    fun eq(a: Any?, b: Any?) = assertEquals(a, b)
    fun <T> l(vararg x: T) = listOf(*x)
    fun cut(n: Int, vararg e: Any?) = object : kotlin.collections.AbstractCollection<Any?>() { override val size = n; override fun iterator() = e.iterator() }
    fun comp(id: String, vararg t: String) = Component().also { it.id = id; it.tags = t.toMutableList() }
    fun cont(vararg c: Component) = Container().also { it.components = c.toList() }
    fun app(vararg p: Page) = JsonApp().also {
        it.app = App().apply { data = Data().apply { pages = p.toList() } }
        it.content = Content().apply { styles = l("a" to 5, "b" to 12, "c" to null).map { (i, s) -> Style().also { it.id = i; it.size = s; it.scale = s?.toFloat() } } }
    }
    @Test fun dateFormats() {
        val f = getUsDateTimeFormat(2, 3).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
        eq("MMM d, yyyy h:mm a" to "Jan 1, 1970 12:00 AM", f.toPattern() to f.format(0))
        eq(l("EEEE, MMMM d, yyyy h:mm:ss a z", "MMMM d, yyyy h:mm:ss a", "M/d/yy h:mm:ss a z"), l(0 to 1, 1 to 2, 3 to 0).map { getUsDateTimeFormat(it.first, it.second).toPattern() })
        for ((d, t) in l(4 to 9, 0 to -1)) eq("Unknown DateFormat style: ${if (d > 3) d else t}", err<IllegalArgumentException> { getUsDateTimeFormat(d, t) }.message)
    }
    @Test fun coroutineExceptions() {
        val t = Thread.currentThread(); val old = t.uncaughtExceptionHandler; val got = mutableListOf<Throwable>(); val e = Exception(); val boom = Error()
        fun h(f: (Throwable) -> Unit) = object : kotlinx.coroutines.CoroutineExceptionHandler { override fun handleException(context: la.f, exception: Throwable) = f(exception) }
        t.setUncaughtExceptionHandler { _, x -> got += x }
        for (c in l(h { got += it }, object : la.f { override fun <E : la.f.Element> get(key: la.f.Key<E>): E? = null }, h { throw it }, h { throw boom })) reportCoroutineException(c, e)
        t.uncaughtExceptionHandler = old
        assertTrue(got.size == 4 && got.take(3).all { it === e } && got[3].cause === boom && got[3].suppressed.single() === e)
        eq("Exception while trying to handle coroutine exception", got[3].message)
    }
    @Test fun sockets() {
        val io = IOException()
        eq(l(true, false, false), l(AssertionError("a getsockname failed", io), AssertionError("getsockname failed", null), AssertionError(null, io)).map { isGetsocknameFailure(it) })
        val ss = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        val c = Socket(ss.inetAddress, ss.localPort); val s = ss.accept()
        socketSink(c).apply { write(Buffer().writeUtf8("ping"), 4); flush() }
        val src = socketSource(s); val b = bufferSource(src).a
        eq("ping", b.readUtf8(4))
        src.timeout().timeout(50, java.util.concurrent.TimeUnit.MILLISECONDS)
        err<InterruptedIOException> { b.readByte() }
        assertTrue(s.isClosed)
        err<IOException> { socketSink(s) }; ss.close()
        val o = Buffer(); inputStreamSource("ab".byteInputStream()).read(o, 9); eq("ab", o.readUtf8())
    }
    @Test fun suppliersAndFactories() {
        val r = R.instance
        eq(l(false, true, 7, true), l(instance.zza_2(), U.Primary.zza_2(), U.Primary.a(7), r.supply()))
        eq("fb", r.create { if (it == o6.FirebaseApp::class.java) "fb" else null })
        assertTrue(r.build(shared.KeyData()) is shared.CryptoPrimitive)
        err<ClassCastException> { r.build(object : shared.CryptoKey {}) }
    }
    @Test fun componentHelpers() = with(U) {
        val i = l("x", "Component:a", "ACTION:play", "action:appUrl:z", "appUrl:a:b", "Display:Fullscreen")
        eq(l("ACTION:play", "Component:a", "Display:Fullscreen", "a:b", null, null), l(findActionItem(i), findComponentItem(i), findMatchingItem("display:", i), getPrefixedValue("appUrl", i), getPrefixedValue("APPURL", i), getPrefixedValue("action", i)))
        eq(l(true, true, false, true, false, true, false), l(hasFullscreenOrRatio(i), hasFullscreenOrRatio(l("AspectRatio:Screen")), hasFullscreenOrRatio(l("x")),
            containsItem("x", i), containsItem("appUrl", i), containsIgnoreCase("action:PLAY", i), containsIgnoreCase("play", i)))
        val n = Float.NaN; eq(l(3f, 1f, n, -1f, n), l(maxOf(1f, 3f, 2f), maxOf(1f), maxOf(1f, n, 2f), minOf(2f, -1f, 5f), minOf(n, 1f)))
        eq(l(0, 0, -1, 1, -1, 1), l(null to null, "a" to "a", null to "a", 1 to null, "a" to "b", 2 to 1).map { compareNullable(it.first, it.second) })
    }
    @Test fun arrayCopies() {
        assertSame(U.EMPTY_ARRAY, U.toObjectArray(cut(2)))
        eq(l(l(1, 2, 3, 4, 5), l(1)), l(cut(2, 1, 2, 3, 4, 5), cut(3, 1)).map { U.toObjectArray(it).toList() })
        val d = arrayOf<Any?>(9, 9, 9)
        assertSame(d, U.toObjectArrayInto(l<Any>(), d)); eq(null, d[0])
        assertSame(d, U.toObjectArrayInto(l(1, 2), d)); eq(l(1, 2, null), d.toList())
        val s = arrayOfNulls<String>(1) as Array<Any?>
        for ((c, v) in l(cut(2, "a", "b", "c") to l("a", "b", "c"), cut(3, "a") to l("a"))) U.toObjectArrayInto(c, s).let { eq(String::class.java to v, it.javaClass.componentType to it.toList()) }
    }
    @Test fun firstPageAndScale() {
        val c = Container().also { it.styleRef = "b" }
        BravoApp.jsonApp = null
        eq(l(null, "menu:slide", true, 0, 1f), l(U.getFirstPage(), U.getFirstPageTransition(), U.isSlideMenu(), U.getMaxStyleSize(), R.computeSliderScale(c, "p")))
        BravoApp.jsonApp = app(); err<IndexOutOfBoundsException> { U.getFirstPage() }
        val p = Page().also { it.id = "p"; it.linkedId = "L"; it.styleRef = "a"; it.menuType = "menu:side"; it.containers = l("a", "b", "c", "z").map { r -> Container().also { it.styleRef = r } } }
        BravoApp.jsonApp = app(p)
        assertSame(p, U.getFirstPage())
        eq(l(true, 12, 0.6f), l(U.isSlideMenu(), U.getMaxStyleSize(), R.computeSliderScale(c, "p")))
        p.menuType = "menu:tabs"
        eq(l(false, true, true, true, false, false), l(U.isSlideMenu()) + l(null to null, "p" to "p", "p" to "L", "p" to "x", "q" to "L").map { U.matchesIdOrPage(it.first, it.second) })
        BravoApp.jsonApp = null
    }
    @Test fun fipsLiteralsAndEvents() {
        val on = l(1, 2).map(R::isFipsCompatible); shared.FipsStatus.restricted = true
        val off = l(1, 2).map(R::isFipsCompatible); shared.FipsStatus.restricted = false
        eq(l(true, true, false, false), on + off)
        eq(l(true, true, false, false), l(yc.f(), wc.a0_2(yc.f()), wc.g0_2(), wc.a0_2(wc.g0_2())).map { R.isLiteralNode(it) })
        val n = R.analyticsEventNames.toList(); val p = R.internalEventPrefixes
        eq(l(33, 33, "_aa", "_cmp", 20, 1), l(n.size, p.size) + l("ad_activeview", "firebase_campaign").map { p[n.indexOf(it)] } + l(R.ecommerceEventNames.size, R.adImpressionEventNames.size))
    }
    @Test fun containerQueries() = with(R) {
        val play = comp("a", "b").also { it.actions = Actions().apply { tap = Tap().apply { action = "Play"; params = Params("m") } } }
        val c = cont(comp("x"), play, comp("y", "B")); val pl = BravoApp.playlists; pl.clear()
        eq(l("m", null), l(getPlayActionLink(c), getPlayActionLink(cont(comp("t", "action:play"), play))))
        registerComponentKey(c); val kept = pl["m"]; l(c, cont(comp("x"))).forEach(R::registerComponentKey)
        eq(l("m", l<Any>(), 1), l(c.playLink, kept, pl.size)); assertSame(kept, pl["m"])
        eq(l(play, null, null), l(c to "b", c to "z", Container() to "b").map { findComponentByTag(it.first, it.second) })
        c.tags = mutableListOf("Theme-Dark"); eq(l(true, false, false), l(c to "dark", c to "z", Container() to "z").map { hasStyleClass(it.first, it.second) })
        setActiveComponent(c, play); eq(l("default", "active", "default"), c.components!!.map { it.state })
        setActiveComponent(c, null); eq(l("default"), c.components!!.map { it.state }.distinct())
        val k = Container().also { it.type = "container:slider"; it.params = Params().apply { loop = true; animation = "horizontal" }; it.children = l(Container()) }
        eq(l(true, true, true, true), l(isSlider(k), isLoopEnabled(k), isHorizontalCarousel(k), k.children!![0].inCarousel))
        k.params!!.animation = "x"; k.children = l(Container()); eq(l(false, false, null), l(isSlider(c), isHorizontalCarousel(k), k.children!![0].inCarousel))
    }
    @Test fun indexOverflow() = eq("Index overflow has happened.", err<ArithmeticException> { app.action.RemotePages.throwIndexOverflow() }.message)
}
