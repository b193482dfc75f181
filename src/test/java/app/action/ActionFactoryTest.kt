package app.action

import android.app.Activity
import android.os.Looper
import android.view.View
import com.appfoundry.previewer.model.*
import commands.*
import core.FeatureFlags
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ActionFactoryTest {
    private fun tapOf(type: String?, params: Params? = null) = Actions().apply {
        tap = Tap().also {
            it.type = type
            it.params = params
        }
    }
    private fun create(
        actions: Actions?,
        tags: List<String>? = null,
        href: String? = null,
        view: View? = null,
        requires: Requires? = null,
        params: Params? = null
    ) = ActionFactory.createAction(actions, "pg", "ct", null, href, "hr", tags, "cp", null, view, null, null, requires, params)!!
    private fun actionItem(item: String) = listOf("action:$item")
    private fun name(action: Any) = action.javaClass.simpleName.removeSuffix("Action").let { if (it == "Object") "-" else it }
    private fun providerParams(provider: String?) = Params().apply { this.provider = provider }
    @After fun flagsOff() {
        FeatureFlags.networkLogs = false
        FeatureFlags.passwordless = false
    }
    // Each name from the tap type and from the action item ("-": unhandled, a plain Object); rows show the precedences and exact spellings.
    @Test fun typeAndItemFamilies() {
        val rows = """
            phone PhoneCall -
            EMAIL Email -
            openurl OpenUrl -
            share-bravo-url ShareBravoUrl ShareBravoUrl
            share Share -
            download Download Download
            openvideo OpenVideo -
            openpdf OpenPdf -
            mapsdirections MapsDirections -
            addtocalendar AddToCalendar -
            scan Scan -
            scanqr Scan Scan
            scanapp ScanApp ScanApp
            unlink Unlink Unlink
            closeIntro CloseIntro CloseIntro
            close Close Close
            update Update Update
            showqr ShowQr ShowQr
            logout:firebase Logout FirebaseLogout
            register:firebase-email-password Register FirebaseRegister
            register Register -
            logout-delete DeleteAccount Logout
            login Login Login
            logout Logout Logout
            submit Submit Submit
            remote Remote -
            enablenotifications EnableNotifications EnableNotifications
            openIntro OpenIntro OpenIntro
            appSettings AppSettings AppSettings
            goBack GoBack GoBack
            previewapp PreviewApp PreviewApp
            play PlayAudio -
            playRecordedFile PlayRecordedFile -
            pause Pause Pause
            openaudio OpenAudio OpenAudio
            reset-password ResetPassword ResetPassword
            verify-phone VerifyPhone VerifyPhone
            stripe-checkout StripeCheckout StripeCheckout
            system System System
            show-network-logs - -
            dev:preview-app-link PreviewAppLink PreviewAppLink
            purchase Purchase -
            restore-purchases RestorePurchases -
            record Record -
            stop StopRecording -
            delete DeleteRecording -
            Record - -
            Stop - -
            DELETE - -
        """.trimIndent().lines()
        for (row in rows) {
            val (type, fromTap, fromItem) = row.split(" ")
            assertEquals(row, fromTap, name(create(tapOf(type))))
            assertEquals(row, fromItem, name(create(null, actionItem(type))))
        }
        FeatureFlags.networkLogs = true
        assertEquals("ShowNetworkLogs", name(create(tapOf("show-network-logs"))))
        assertEquals("ShowNetworkLogs", name(create(null, actionItem("show-network-logs"))))
    }
    // The values each action keeps, and where its URL comes from when the params have none.
    @Test fun valuesAndUrlFallbacks() {
        assertEquals("", (create(tapOf("phone")) as PhoneCallAction).phone)
        assertEquals("", (create(tapOf("openurl")) as OpenUrlAction).url)
        assertEquals(listOf("u", "h"), (create(tapOf("openurl", Params("u")), href = "h") as OpenUrlAction).run { listOf(url, href) })
        assertNull((create(tapOf("download")) as DownloadAction).url)
        assertEquals("http://x/a", (create(null, actionItem("download:http://x/a")) as DownloadAction).url)
        assertEquals("u", (create(tapOf("download", Params("u")), actionItem("download:http://x/a")) as DownloadAction).url)
        val play = create(tapOf("play"), listOf("Audio:background:1")) as PlayAudioAction
        assertEquals(listOf("ct", null, true), listOf(play.containerId, play.url, play.background))
        assertEquals("http://x/b", (create(null, actionItem("openaudio:http://x/b")) as OpenAudioAction).url)
        assertEquals(listOf("u", "n"), (create(null, actionItem("showqr") + listOf("appUrl:u", "appName:n")) as ShowQrAction).run { listOf(appUrl, appName) })
        assertEquals("s", (create(null, actionItem("scanapp") + "scannedAppUrl:s") as ScanAppAction).scannedAppUrl)
        assertEquals(listOf("ct", "cp", "pg"), (create(tapOf("stop")) as StopRecordingAction).run { listOf(containerId, componentId, pageId) })
    }
    // Params' provider wins, else the action item names it; firebase logout and register need the provider or the item.
    @Test fun loginProviders() {
        fun loginProvider(actions: Actions?, item: String = "login") = (create(actions, actionItem(item)) as LoginAction).provider
        assertEquals("apple", loginProvider(tapOf("login", providerParams("apple")), "login:google-oauth2"))
        for (provider in listOf("google-oauth2", "Figma", "apple", "facebook", "firebase-email-password")) {
            assertEquals(provider, loginProvider(tapOf(null, providerParams("")), "login:$provider"))
        }
        assertEquals("", loginProvider(tapOf(null), "login:figma"))
        assertEquals("", loginProvider(null, "login:apple"))
        FeatureFlags.passwordless = true
        assertEquals("passwordless", loginProvider(tapOf(null)))
        assertEquals("firebase-email-password", loginProvider(tapOf(null), "login:firebase-email-password"))
        assertEquals("FirebaseLogout", name(create(tapOf("logout", providerParams("firebase")))))
        assertEquals("Logout", name(create(tapOf("logout", providerParams("apple")))))
        assertEquals("FirebaseRegister", name(create(tapOf("register:firebase-email-password", providerParams("firebase")))))
    }
    // A remote scan needs type, remote mode and remoteUrl; nfc is tried after scan; otherwise navigation.
    @Test fun remoteAndNfcScans() {
        fun actionOf(type: String, mode: String, url: String?) = Action().also {
            it.type = type
            it.mode = mode
            it.params = Params().apply { remoteUrl = url }
        }
        val remoteScan = actionOf("scan", "remote", "u")
        val remoteNfc = actionOf("nfc", "remote", "u")
        val cases = listOf(
            Triple(remoteScan, null, "RemoteScan"),
            Triple(actionOf("scan", "remote", null), null, "Navigate"),
            Triple(actionOf("scan", "local", "u"), null, "Navigate"),
            Triple(remoteNfc, null, "Navigate"),
            Triple(actionOf("scan", "remote", null), remoteNfc, "RemoteScan"),
            Triple(null, actionOf("nfc", "local", "u"), "Navigate"),
            Triple(null, actionOf("scan", "remote", "u"), "Navigate"),
            Triple(null, actionOf("nfc", "remote", null), "Navigate")
        )
        for ((scan, nfc, expected) in cases) {
            val actions = Actions().also {
                it.scan = scan
                it.nfc = nfc
            }
            val action = create(actions, href = "h")
            assertEquals("$expected $scan $nfc", expected, name(action))
            if (action is RemoteScanAction) {
                assertEquals(listOf("pg", "ct", "cp", actions), listOf(action.pageId, action.containerId, action.componentId, action.actions))
            }
        }
    }
    // An "admob:interstitial" tag wraps the navigation in an ad; without a match a link navigates, else a plain Object.
    @Test fun interstitialAndFallbackNavigation() {
        val requires = Requires()
        val params = Params("u")
        val adAction = create(tapOf("x"), listOf("admob:interstitial"), "h", requires = requires, params = params) as InterstitialAdAction
        assertSame(requires, adAction.requires)
        assertSame(params, adAction.params)
        for (navigate in listOf(adAction.navigation as NavigateAction, create(null, href = "h") as NavigateAction)) {
            assertEquals(listOf("h", "hr", "pg"), listOf(navigate.href, navigate.hrefRemote, navigate.pageId))
        }
        assertEquals(Any::class.java, (create(null, listOf("admob:interstitial")) as InterstitialAdAction).navigation!!.javaClass)
        assertEquals(Any::class.java, create(null, listOf("Admob:interstitial")).javaClass)
        assertEquals("PhoneCall", name(create(tapOf("phone"), listOf("admob:interstitial"), "h")))
    }
    // One breadcrumb per typed tap but "submit"/"remote" (exact case), with its non-null params or "[]".
    @Test fun paramsBreadcrumbs() {
        ShadowLog.reset()
        create(tapOf("phone", Params(phone = "1", zoom = 3)))
        create(tapOf("email", Params()))
        create(tapOf("email"))
        create(tapOf("email", Params(title = "a, b")))
        for (actions in listOf(tapOf("submit"), tapOf("remote"), tapOf(""), null)) {
            create(actions)
        }
        create(tapOf("Submit"))
        assertEquals(listOf("phone [phone=1, zoom=3]", "email []", "email []", "email []", "Submit []").map { "Action: Action type = $it" },
            ShadowLog.getLogsForTag("Breadcrumb").map { it.msg })
    }
    // The tapped view is disabled at once and enabled again after one second.
    @Test fun viewBlockedForOneSecond() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity)
        activity.setContentView(view)
        create(tapOf("phone"), view = view)
        assertFalse(view.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertFalse(view.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(view.isEnabled)
    }
}
