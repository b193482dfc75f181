package com.appfoundry.previewer.activities

import data.NavigationFlags
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppDriver.*

@RunWith(RobolectricTestRunner::class)
class BravoActivityTest {
    // The sample's home page shows; a tap on its linked container opens the remote page fetched from the server.
    @Test fun homeThenLinkedRemotePage() {
        NavigationFlags.openPageIds.clear()
        val server = serveSample()
        try {
            val a = launch(server.url("/app.json").toString())
            assertEquals("home", a.page?.id)
            assertNotNull(find(a.window.decorView, "Welcome to the sample app"))
            tap(a, "Open remote page")
            assertEquals("remote", a.page?.id)
            assertNotNull(find(a.window.decorView, "Hello from the page server"))
            assertNull(find(a.window.decorView, "Welcome to the sample app"))
            assertTrue((1..server.requestCount).map { server.takeRequest().path }.contains("/remote.json"))
        } finally {
            server.shutdown()
        }
    }
}
