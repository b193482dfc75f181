package com.appfoundry.previewer.activities

import android.view.View
import android.widget.TextView
import data.NavigationFlags
import events.ReloadEvent
import events.SessionExpiredEvent
import events.UnauthorizedEvent
import org.greenrobot.eventbus.EventBus
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import testing.AppDriver.*

@RunWith(RobolectricTestRunner::class)
class BravoActivityTest {
    val server = MockWebServer()

    // Two linked containers sized by their styles, and an auto-height text
    val smallApp = """{app:{data:{pages:[{id:home,home:true,containers:[
        {id:upper,styleRef:upper,link:first,components:[{type:'component:text',text:'Upper'}]},
        {id:lower,styleRef:lower,link:second,components:[{type:'component:text',text:'Lower'}]},
        {id:auto,styleRef:auto,components:[{type:'component:text',styleRef:autoText,text:'${"word ".repeat(40)}'}]}]},
        {id:first,containers:[{id:f1,styleRef:upper,components:[{type:'component:text',text:'First'}]}]},{id:second,containers:[]}]}},
        content:{styles:[{id:upper,dimensions:{width:'50%'},heightPercent:10,margin:{left:'8',top:'4'}},
        {id:lower,dimensions:{width:'75%'},heightPercent:20},
        {id:auto,dimensions:{width:'100px',height:'auto'},heightPercent:10},{id:autoText,dimensions:{width:'50px',height:'auto'}}]}}"""

    @Before fun start() {
        NavigationFlags.openPageIds.clear()
    }

    // Only the tests that use the server start it; shutting down one that never started does nothing.
    @After fun stop() {
        server.shutdown()
    }

    fun frameOf(view: View) = view.parent as View

    fun bounds(view: View) = listOf(view.left, view.top, view.width, view.height)

    // The sample's home page shows; a tap on its linked container opens the remote page fetched from the server.
    @Test fun homeThenLinkedRemotePage() {
        val sample = serveSample()
        try {
            val activity = launch(sample.url("/app.json").toString())
            assertEquals("home", activity.page?.id)
            assertNotNull(find(activity.window.decorView, "Welcome to the sample app"))
            tap(activity, "Open remote page")
            assertEquals("remote", activity.page?.id)
            assertNotNull(find(activity.window.decorView, "Hello from the page server"))
            assertNull(find(activity.window.decorView, "Welcome to the sample app"))
            // The tap's preload and the opening of the page share one request.
            assertEquals(1, (1..sample.requestCount).count { sample.takeRequest().path == "/remote.json" })
        } finally {
            sample.shutdown()
        }
    }

    // Containers are items of rows that wrap, at their styles' sizes and margins; an auto-height text and its
    // container grow to the text; a tap reaches the container under the finger.
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) fun containersLaidOutInRows() {
        server.start()
        server.enqueue(MockResponse().setBody(smallApp))
        val activity = launch(server.url("/app.json").toString())
        val upper = frameOf(find(activity.window.decorView, "Upper")!!)
        val lower = frameOf(find(activity.window.decorView, "Lower")!!)
        assertEquals(listOf(8, 4, 160, 47), bounds(upper))
        assertEquals(listOf(0, 51, 240, 94), bounds(lower))
        val text = find(activity.window.decorView, "word") as TextView
        assertTrue(text.height > 47)
        assertTrue(text.height >= text.layout.height)
        assertEquals(text.height, frameOf(text).height)
        // The page opened stays: rendering its first container does not send the user home.
        tap(activity, "Upper")
        assertEquals("first", activity.page?.id)
        assertNotNull(find(activity.window.decorView, "First"))
    }

    // A reload shows the page again; an unauthorized or expired session says so in an alert.
    @Test fun sessionEvents() {
        server.start()
        server.enqueue(MockResponse().setBody(smallApp))
        val activity = launch(server.url("/app.json").toString())
        val shown = find(activity.window.decorView, "Upper")
        EventBus.getDefault().post(ReloadEvent(1, null))
        settle(activity)
        assertNotSame(shown, find(activity.window.decorView, "Upper"))
        EventBus.getDefault().post(UnauthorizedEvent("Unauthorized Error in app"))
        settle(activity)
        assertEquals("Unauthorized Error in app", alertMessage())
        EventBus.getDefault().post(SessionExpiredEvent())
        settle(activity)
        assertEquals("Your session has expired.", alertMessage())
    }
}
