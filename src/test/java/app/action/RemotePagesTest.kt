/*
 * Drives RemotePages against a local MockWebServer under Robolectric, checking what each response
 * turns into: a filled page, an error page, or an event with no page. Each fetch enqueues one
 * canned response and points a page of the in-memory BravoApp.jsonApp at the server before calling
 * fetchRemotePage. The test object registers itself on the default EventBus, so events posted
 * during a test collect in events; tests drain them with removeAt(0) and then expect the list to
 * be empty. setUp resets the login, guest and error-page flags, clears the open page ids and
 * rebuilds jsonApp, so each test starts from the same app. The later tests call buildErrorPage,
 * the list helpers and emitAllFromChannel directly.
 */
package app.action

import com.appfoundry.previewer.BravoApp
import com.appfoundry.previewer.model.*
import com.codelesslabs.fitness.R
import com.google.gson.Gson
import core.FeatureFlags
import data.NavigationFlags
import events.*
import okhttp3.mockwebserver.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import kotlin.coroutines.*
import kotlin.coroutines.cancellation.CancellationException

@RunWith(RobolectricTestRunner::class)
class RemotePagesTest {
    /**
     * A new server per test instance: setUp starts it and tearDown shuts it down. It serves
     * enqueued responses in the order they were enqueued, one per request.
     */
    val server = MockWebServer()
    /**
     * Events posted on the default bus while this object is registered, in posting order.
     */
    val events = ArrayList<Any>()
    /**
     * Id of the second page in setUp's app. A 500 on this page gives the base error page when
     * logged out, but null and ReloadEvent(3) when logged in, as unauthorizedAndReload shows.
     */
    val backInSessionPageId = "01DZ4603T6VVRA0F2RAKTXMQ64"
    fun <T> gson(json: String, type: Class<T>) = Gson().fromJson(json, type)
    /**
     * Finds the page with this id in the current jsonApp and rewrites its url to /node/<id> on the
     * mock server. It throws if jsonApp is null or no page has that id.
     */
    fun page(id: String) = BravoApp.jsonApp!!.app!!.data!!.pages!!.first { it.id == id }.apply { url = server.url("/node/$id").toString() }
    /**
     * Enqueues exactly one response, so the single request of this fetch gets this code and body.
     * The target defaults to p1 with its url re-pointed.
     */
    fun fetch(code: Int, body: String, target: Page = page("p1")): Page? {
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))
        return RemotePages.fetchRemotePage(target)
    }
    /**
     * The text of each component in the first container, in order; error pages are compared by
     * this list.
     */
    fun texts(page: Page?) = page!!.containers!![0].components!!.map { it.text }
    /**
     * Parses the json into a Page and appends it by assigning a new list to pages, so the page can
     * be found by key afterwards.
     */
    fun addPage(app: JsonApp?, json: String) = app!!.app!!.data!!.let { it.pages = it.pages!! + gson(json, Page::class.java) }

    /**
     * Declared on Any, so this receives events of every type that EventBus posts while the object
     * is registered.
     */
    @Subscribe fun onEvent(event: Any) {
        events.add(event)
    }

    @Before fun setUp() {
        server.start()
        EventBus.getDefault().register(this)
        FeatureFlags.setLoggedIn(false)
        FeatureFlags.setGuest(false)
        FeatureFlags.appErrorPages = false
        NavigationFlags.openPageIds.clear()
        // Parsed fresh for each test, so merged styles and added pages do not carry over from
        // earlier tests. p1 starts with one container, old, and content starts with style a and
        // asset x, which the success test expects new entries to be appended after.
        BravoApp.jsonApp = gson("""{"app":{"name":"A","data":{"pages":[{"id":"p1","containers":[{"id":"old"}]},{"id":"$backInSessionPageId"}]}},"content":{"styles":[{"id":"a"}],"assets":[{"id":"x"}]}}""", JsonApp::class.java)
    }

    @After fun tearDown() {
        server.shutdown()
        EventBus.getDefault().unregister(this)
    }

    // A 200 with bound JSON fills the page (styles/assets merged), modal content goes to modalContainers
    @Test fun successAppliesBoundJson() {
        // Held to show below that the merge changes this same app object and does not replace it.
        val app = BravoApp.jsonApp!!
        val fetched = fetch(200, """{"data":{"id":"p1","header":{"id":"h"},"containers":[{"id":"c1"}]},"modalUrl":"m","styles":[{"id":"b"}],"assets":[{"id":"y"}]}""")
        // The fetch fills the page object it was given and returns that same object.
        assertSame(page("p1"), fetched)
        assertEquals(listOf("h", "c1", "m", "p1"), listOf(fetched!!.header!!.id, fetched.containers!![0].id, fetched.modalUrl, fetched.originalId))
        assertEquals(listOf("a", "b"), app.content!!.styles!!.map { it.id })
        assertEquals(listOf("x", "y"), app.content!!.assets!!.map { it.id })
        assertSame(app, BravoApp.jsonApp)
        // X-Session is "false" here because setUp clears both the logged-in and guest flags.
        assertEquals("false", server.takeRequest().getHeader("X-Session"))
        // A second visit gives the same style and asset again: they are kept once.
        server.enqueue(MockResponse().setBody("""{"data":{"id":"p1","containers":[{"id":"mc"}]},"styles":[{"id":"b"}],"assets":[{"id":"y"}]}"""))
        // With the third argument true, the request goes to modalUrl, as the path check shows. The
        // new containers land in modalContainers while containers keeps c1.
        fetched.modalUrl = server.url("/node/p1?modal=1").toString()
        assertSame(fetched, RemotePages.fetchRemotePage(fetched, null, true))
        assertEquals("/node/p1?modal=1", server.takeRequest().path)
        assertEquals(listOf("c1", "mc"), listOf(fetched.containers!![0].id, fetched.modalContainers!![0].id))
        assertEquals(listOf("a", "b"), app.content!!.styles!!.map { it.id })
        assertEquals(listOf("x", "y"), app.content!!.assets!!.map { it.id })
    }

    // 4xx/5xx give the code's error page or the base one, filled; a body that is not bound JSON the generic page
    @Test fun errorPages() {
        // 404 with an error body and no code page: the base page, with status, message, and error
        // and detail joined by a newline.
        var errorPage = fetch(404, """{"body":{"statusCode":404,"message":"nf","error":"E","detail":"D"}}""")
        assertEquals("error:remotePage", errorPage!!.key)
        assertEquals(listOf("404", "nf", "E\nD"), texts(errorPage))
        assertTrue(errorPage.isStandalone)
        // A code page keyed error-503, whose two components carry the dev:errorstatus and
        // dev:errormessage identifiers, is added to the standalone app. The 503 below picks it.
        addPage(BravoApp.standaloneApp, """{"key":"error-503","containers":[{"components":[{"identifiers":["dev:errorstatus"]},{"identifiers":["dev:errormessage"]}]}]}""")
        // hasError without an error body still yields the error page. The message comes from the
        // response's reason phrase, which MockWebServer sets to Server Error for 5xx codes.
        errorPage = fetch(503, """{"data":{"id":"zz"},"hasError":true}""")
        assertEquals("error-503", errorPage!!.key)
        assertEquals(listOf("503", "Server Error"), texts(errorPage))
        // An error without an error body: the response's code and message, and no "null" in the info text
        errorPage = fetch(410, """{"data":{"id":"zz"}}""")
        // 410 has no code page, so the base page is used with status 410 and Client Error. The
        // third text, the info, stays blank.
        assertEquals(listOf("410", "Client Error"), texts(errorPage).take(2))
        assertTrue(texts(errorPage)[2]!!.isBlank())
        // A 200 whose body is not JSON: empty status and info, and the generic message followed by
        // the raw body.
        errorPage = fetch(200, "<html>oops")
        assertEquals("error:remotePage", errorPage!!.key)
        assertEquals(listOf("", "The page could not be loaded. <html>oops", ""), texts(errorPage))
        // None of these error responses posts an event.
        assertTrue(events.isEmpty())
    }

    // 401s post UnauthorizedEvent / ReloadEvent(1) without a session, SessionExpiredEvent with one; 500 on back-in-session pages ReloadEvent(3)
    @Test fun unauthorizedAndReload() {
        // An error body with status 401. The response code need not match, as the 200 below shows.
        val e401 = """{"body":{"statusCode":401}}"""
        // Logged out, not a guest, with no open pages: null is returned and UnauthorizedEvent is
        // posted.
        assertNull(fetch(401, e401))
        assertTrue(events.removeAt(0) is UnauthorizedEvent)
        // With page ids open, the same body, this time in a 200, posts ReloadEvent with reason 1
        // instead.
        NavigationFlags.openPageIds += listOf("p1", "p2")
        assertNull(fetch(200, e401))
        assertEquals(1, (events.removeAt(0) as ReloadEvent).reason)
        FeatureFlags.setGuest(true)
        // As a guest, the statusCode sits under x rather than body, yet the 401 response still
        // gives null and a SessionExpiredEvent.
        assertNull(fetch(401, """{"x":{"statusCode":401}}"""))
        assertTrue(events.removeAt(0) is SessionExpiredEvent)
        // The first two requests went without a session; the third, made as a guest, has one.
        server.takeRequest()
        server.takeRequest()
        assertEquals("true", server.takeRequest().getHeader("X-Session"))
        // Logged out, a 500 on this page gives the base error page like any other page.
        assertEquals("error:remotePage", fetch(500, """{"body":{"statusCode":500}}""", page(backInSessionPageId))!!.key)
        FeatureFlags.setLoggedIn(true)
        // Logged in, the same 500 returns null and posts ReloadEvent with reason 3.
        assertNull(fetch(500, """{"body":{"statusCode":500}}""", page(backInSessionPageId)))
        assertEquals(3, (events.removeAt(0) as ReloadEvent).reason)
        assertTrue(events.isEmpty())
    }

    // An unknown host gives the offline page with the trex image
    @Test fun unknownHostGivesOfflinePage() {
        // Built by hand with a host under the reserved .invalid domain, so it cannot resolve and
        // nothing is enqueued on the server.
        val unreachable = Page().apply {
            id = "q"
            url = "http://no-such-host.invalid/node/q"
        }
        val offline = RemotePages.fetchRemotePage(unreachable)
        assertEquals("error:noConnection", offline!!.key)
        // First component of the offline page: a local image backed by a drawable resource.
        val img = offline.containers!![0].components!![0]
        assertEquals("component:localImage", img.type)
        assertEquals(R.drawable.trex_offline, img.imageRes)
        assertTrue(offline.isStandalone)
    }

    // Page choice: code page (or body code under 400), base page; with app error pages the override, else base
    @Test fun buildErrorPageChoice() {
        // A code page for 404 in the standalone app, and an override of the base page with id ov
        // in jsonApp.
        addPage(BravoApp.standaloneApp, """{"key":"error-404"}""")
        addPage(BravoApp.jsonApp, """{"key":"error:remotePage","id":"ov"}""")
        assertEquals("error-404", RemotePages.buildErrorPage(404)!!.key)
        // Response code 200 with a body code of 404 picks error-404. With 410, the response code
        // decides, and since 410 has no page the base is used.
        assertEquals("error-404", RemotePages.buildErrorPage(200, ResponseBody(404))!!.key)
        assertEquals("error:remotePage", RemotePages.buildErrorPage(410, ResponseBody(404))!!.id)
        // No code and no body give the base page, whose message text comes from the third
        // argument.
        val base = RemotePages.buildErrorPage(null, null, "msg")
        assertEquals(listOf("error:remotePage", "msg"), listOf(base!!.id, texts(base)[1]))
        FeatureFlags.appErrorPages = true
        // With appErrorPages true, the jsonApp override replaces the standalone code page for 404.
        assertEquals("ov", RemotePages.buildErrorPage(404)!!.id)
        // appErrorPages is still set, but with no jsonApp the result is the base page, not the
        // standalone error-404.
        BravoApp.jsonApp = null
        assertEquals("error:remotePage", RemotePages.buildErrorPage(404)!!.id)
    }

    @Suppress("UNCHECKED_CAST")
    @Test fun listHelpersAndBinarySearch() = with(RemotePages) {
        // Null elements are kept.
        assertEquals(listOf(1, null), newArrayList(1, null))
        assertEquals(listOf<Any>(), mutableListOfElements())
        assertEquals(listOf("a"), listOfElements("a"))
        // Called on a null receiver, it gives an empty list.
        assertEquals(listOf<Any>(), null.listOfNotNull())
        assertEquals(listOf(2), listOf<Any?>(2).simplifyList())
        val list = listOf<Any?>(1, 3, 5)
        // A list of more than one element comes back as the same instance.
        assertSame(list, list.simplifyList())
        assertEquals(2, list.lastIndex())
        val sorted = list as List<Comparable<Any?>>
        // A hit gives its index, a miss gives -(insertion point)-1. In 1,3,5, 4 goes at index 2 so
        // -3, 0 goes at 0 so -1, and 6 goes at 3 so -4. null gives -1, as if it sorted first.
        assertEquals(listOf(1, -3, -1, -4, -1), listOf(3, 4, 0, 6, null).map { sorted.binarySearch(it as Comparable<Any?>?) })
        // An empty list gives -1 for any key, the insertion point being 0.
        assertEquals(-1, listOf<Comparable<Any?>>().binarySearch(1 as Comparable<Any?>))
        // With 3 as first argument, the pair (2,1) throws IllegalArgumentException and (0,4)
        // throws IndexOutOfBoundsException.
        assertThrows(IllegalArgumentException::class.java) { checkRangeBounds(3, 2, 1) }
        assertThrows(IndexOutOfBoundsException::class.java) { checkRangeBounds(3, 0, 4) }
        // finalizeBuilder makes a builder read-only once; a sub-list's builder is refused
        val builder = ia.a_2()
        assertSame(builder, finalizeBuilder(builder))
        // After the first call d reads true, and a second call on the same builder throws
        // UnsupportedOperationException.
        assertTrue(builder.d)
        assertThrows(UnsupportedOperationException::class.java) { finalizeBuilder(builder) }
        assertThrows(IllegalStateException::class.java) { finalizeBuilder(ia.a_2().apply { e = builder }) }
        // Makes the with block, and so the test method, return Unit as JUnit expects.
        Unit
    }

    // A channel that hands out the given items in order and records what it was cancelled with ("no" until then).
    class FakeChannel(vararg val items: Any?) : jd.p_2<Any?> {
        /**
         * Index of the next item g hands out. A test reads it to see whether anything was taken.
         */
        var received = 0
        /**
         * "no" tells "never cancelled" apart from a cancel called with a null cause.
         */
        var cancelled: Any? = "no"
        /**
         * Wraps the next item in jd.i_2 and advances. Reading past the last item would throw
         * ArrayIndexOutOfBoundsException.
         */
        override suspend fun g() = jd.i_2(items[received++])
        override fun cancel(cause: CancellationException?) {
            cancelled = cause
        }
    }

    // Runs emitAllFromChannel and gives what it threw. The fake channel never suspends, so the run is over
    // when startCoroutine returns.
    fun emit(
        channel: FakeChannel,
        consume: Boolean,
        out: MutableList<Any?>,
        collector: kd.f<Any?> = kd.f { out += it }
    ): Throwable? {
        // Set only when the continuation resumes; the !! below fails if the run suspended instead.
        var result: Result<Unit>? = null
        val emitting = suspend { RemotePages.emitAllFromChannel(collector, channel, consume) }
        // startCoroutine runs the block on this thread up to its first suspension, here up to its
        // end.
        emitting.startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
        return result!!.exceptionOrNull()
    }

    // Values flow until the close; a closing cause is rethrown and handed on when consuming
    @Test fun emitAllFromChannel() {
        val out = ArrayList<Any?>()
        // The item made by jd.i_2.a_2(null) ends the flow, so "b" never reaches out. Consuming
        // then cancels with a null cause.
        var channel = FakeChannel("a", null, jd.i_2.a_2(null), "b")
        assertNull(emit(channel, true, out))
        assertEquals(listOf("a", null), out)
        assertNull(channel.cancelled)
        val cause = IOException()
        // With a cause, emit rethrows it. When consuming, it also cancels the channel with a
        // CancellationException that wraps the cause.
        channel = FakeChannel("c", jd.i_2.a_2(cause))
        assertSame(cause, emit(channel, true, out))
        assertSame(cause, (channel.cancelled as CancellationException).cause)
        assertEquals(listOf("a", null, "c"), out)
        // Not consuming: cancel is never called, so the "no" sentinel stays.
        channel = FakeChannel(jd.i_2.a_2(cause))
        emit(channel, false, out)
        assertEquals("no", channel.cancelled)
        channel = FakeChannel("d")
        // With kd.q0_2(cause) as collector, the run ends in NullPointerException before any item
        // is taken and without cancelling the channel.
        assertTrue(emit(channel, true, out, kd.q0_2(cause)) is NullPointerException)
        assertEquals(listOf(0, "no"), listOf(channel.received, channel.cancelled))
    }
}
