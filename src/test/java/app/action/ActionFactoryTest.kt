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
    private fun t(type: String?, p: Params? = null) = Actions().apply { tap = Tap().also { it.type = type; it.params = p } }
    private fun mk(a: Actions?, tags: List<String>? = null, href: String? = null, v: View? = null, rq: Requires? = null, pr: Params? = null) =
        ActionFactory.createAction(a, "pg", "ct", null, href, "hr", tags, "cp", null, v, null, null, rq, pr)!!
    private fun ai(s: String) = listOf("action:$s")
    private fun name(o: Any) = o.javaClass.simpleName.removeSuffix("Action").let { if (it == "Object") "-" else it }
    private fun pv(provider: String?) = Params().apply { this.provider = provider }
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
            scanapp Scan ScanApp
            unlink Unlink Unlink
            closeIntro CloseIntro CloseIntro
            close Close Close
            update Update Update
            showqr ShowQr ShowQr
            logout:firebase Logout FirebaseLogout
            register:firebase-email-password Email FirebaseRegister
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
            pause Pause Pause
            openaudio OpenAudio OpenAudio
            reset-password ResetPassword ResetPassword
            verify-phone PhoneCall VerifyPhone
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
        for (r in rows) {
            val (n, ty, it) = r.split(" ")
            assertEquals(r, ty, name(mk(t(n))))
            assertEquals(r, it, name(mk(null, ai(n))))
        }
        FeatureFlags.networkLogs = true
        assertEquals("ShowNetworkLogs", name(mk(t("show-network-logs"))))
        assertEquals("ShowNetworkLogs", name(mk(null, ai("show-network-logs"))))
    }
    // The values each action keeps, and where its URL comes from when the params have none.
    @Test fun valuesAndUrlFallbacks() {
        assertEquals("", (mk(t("phone")) as PhoneCallAction).phone)
        assertEquals("", (mk(t("openurl")) as OpenUrlAction).url)
        assertEquals(listOf("u", "h"), (mk(t("openurl", Params("u")), href = "h") as OpenUrlAction).run { listOf(url, href) })
        assertNull((mk(t("download")) as DownloadAction).url)
        assertEquals("http://x/a", (mk(null, ai("download:http://x/a")) as DownloadAction).url)
        assertEquals("u", (mk(t("download", Params("u")), ai("download:http://x/a")) as DownloadAction).url)
        val play = mk(t("play"), listOf("Audio:background:1")) as PlayAudioAction
        assertEquals(listOf("ct", null, true), listOf(play.containerId, play.url, play.background))
        assertEquals("http://x/b", (mk(null, ai("openaudio:http://x/b")) as OpenAudioAction).url)
        assertEquals(listOf("u", "n"), (mk(null, ai("showqr") + listOf("appUrl:u", "appName:n")) as ShowQrAction).run { listOf(appUrl, appName) })
        assertEquals("s", (mk(null, ai("scanapp") + "scannedAppUrl:s") as ScanAppAction).scannedAppUrl)
        assertEquals(listOf("ct", "cp", "pg"), (mk(t("stop")) as StopRecordingAction).run { listOf(containerId, componentId, pageId) })
    }
    // Params' provider wins, else the action item names it; firebase logout needs the provider or the item.
    @Test fun loginProviders() {
        fun lp(a: Actions?, item: String = "login") = (mk(a, ai(item)) as LoginAction).provider
        assertEquals("apple", lp(t("login", pv("apple")), "login:google-oauth2"))
        for (v in listOf("google-oauth2", "Figma", "apple", "facebook", "firebase-email-password")) assertEquals(v, lp(t(null, pv("")), "login:$v"))
        assertEquals("", lp(t(null), "login:figma"))
        assertEquals("", lp(null, "login:apple"))
        FeatureFlags.passwordless = true
        assertEquals("passwordless", lp(t(null)))
        assertEquals("firebase-email-password", lp(t(null), "login:firebase-email-password"))
        assertEquals("FirebaseLogout", name(mk(t("logout", pv("firebase")))))
        assertEquals("Logout", name(mk(t("logout", pv("apple")))))
    }
    // A remote scan needs type, remote mode and remoteUrl; nfc is tried after scan; otherwise navigation.
    @Test fun remoteAndNfcScans() {
        fun e(type: String, mode: String, url: String?) = Action().also { it.type = type; it.mode = mode; it.params = Params().apply { remoteUrl = url } }
        val ok = e("scan", "remote", "u")
        val nfc = e("nfc", "remote", "u")
        for ((s, n, exp) in listOf(Triple(ok, null, "RemoteScan"), Triple(e("scan", "remote", null), null, "Navigate"),
                Triple(e("scan", "local", "u"), null, "Navigate"), Triple(nfc, null, "Navigate"),
                Triple(e("scan", "remote", null), nfc, "RemoteScan"), Triple(null, e("nfc", "local", "u"), "Navigate"),
                Triple(null, e("scan", "remote", "u"), "Navigate"), Triple(null, e("nfc", "remote", null), "Navigate"))) {
            val a = Actions().also { it.scan = s; it.nfc = n }
            val r = mk(a, href = "h")
            assertEquals("$exp $s $n", exp, name(r))
            if (r is RemoteScanAction) assertEquals(listOf("pg", "ct", "cp", a), listOf(r.pageId, r.containerId, r.componentId, r.actions))
        }
    }
    // An "admob:interstitial" tag wraps the navigation in an ad; without a match a link navigates, else a plain Object.
    @Test fun interstitialAndFallbackNavigation() {
        val rq = Requires()
        val pr = Params("u")
        val ad = mk(t("x"), listOf("admob:interstitial"), "h", rq = rq, pr = pr) as InterstitialAdAction
        assertSame(rq, ad.requires)
        assertSame(pr, ad.params)
        for (n in listOf(ad.navigation as NavigateAction, mk(null, href = "h") as NavigateAction))
            assertEquals(listOf("h", "hr", "pg"), listOf(n.href, n.hrefRemote, n.pageId))
        assertEquals(Any::class.java, (mk(null, listOf("admob:interstitial")) as InterstitialAdAction).navigation!!.javaClass)
        assertEquals(Any::class.java, mk(null, listOf("Admob:interstitial")).javaClass)
        assertEquals("PhoneCall", name(mk(t("phone"), listOf("admob:interstitial"), "h")))
    }
    // One breadcrumb per typed tap but "submit"/"remote" (exact case), with its non-null params or "[]".
    @Test fun paramsBreadcrumbs() {
        ShadowLog.reset()
        mk(t("phone", Params(phone = "1", zoom = 3)))
        mk(t("email", Params()))
        mk(t("email"))
        mk(t("email", Params(title = "a, b")))
        for (a in listOf(t("submit"), t("remote"), t(""), null)) mk(a)
        mk(t("Submit"))
        assertEquals(listOf("phone [phone=1, zoom=3]", "email []", "email []", "email []", "Submit []").map { "Action: Action type = $it" },
            ShadowLog.getLogsForTag("Breadcrumb").map { it.msg })
    }
    // The tapped view is disabled at once and enabled again after one second.
    @Test fun viewBlockedForOneSecond() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val v = View(a)
        a.setContentView(v)
        mk(t("phone"), v = v)
        assertFalse(v.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertFalse(v.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(v.isEnabled)
    }
}
