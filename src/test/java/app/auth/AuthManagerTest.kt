package app.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.widget.EditText
import com.appfoundry.previewer.BravoApp
import com.appfoundry.previewer.activities.BravoActivity
import com.appfoundry.previewer.model.*
import core.FeatureFlags
import data.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import storage.Preferences

@RunWith(RobolectricTestRunner::class)
class AuthManagerTest {
    var hid = 0
    val ac = Robolectric.buildActivity(BravoActivity::class.java).setup()
    val a: BravoActivity = ac.get()
    @After fun down() { ac.destroy() }
    @Before fun up() {
        BravoApp.jsonApp = ConfigJsonParser.shared.parse("""{"app":{"data":{"pages":[{"id":"home","home":true},{"id":"v","name":"verify-phone"}]}}}""", JsonApp::class.java)
        BravoApp.storedConfig = null; BravoApp.firebaseAuth = null; FeatureFlags.newAuth = true
    }
    fun cfg(p: String, app: String) = AuthInfo().apply { settings = AuthSettings().apply { configNew = """{"project_info":{"project_id":"$p"},"client":[{"client_info":{"mobilesdk_app_id":"$app"},"api_key":[{"current_key":"k"}],"oauth_client":[{"client_id":"g","client_type":3}]}]}""" } }
    fun field(s: String) = InputComponent(Component().apply { view = EditText(a).apply { setText(s) } })
    // Runs one flow from startSignIn as a tap would; returns the page it opened
    fun go(m: String, info: AuthInfo?, email: String = "", pw: String = "", phone: String = ""): String? {
        FeatureFlags.setLoggedIn(false); FeatureFlags.setGuest(false); NavigationFlags.openPageIds.clear(); a.page = null
        AuthManager.instance.startSignIn(a, info, field(email), field(pw), field(phone), m) { hid++ }
        shadowOf(getMainLooper()).idle()
        return a.page?.id
    }
    fun toast() = ShadowToast.getTextOfLatestToast()
    fun alert() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    // Every method of startSignIn to its listener: pages, session flags, toasts, alerts, hidden progress
    @Test fun eachMethodReachesItsListener() {
        val c = cfg("t7-${System.nanoTime()}", "1:a")
        assertEquals("home", go("register:firebase-email-password", c, "u@x.y", "pw")); assertTrue(FeatureFlags.isLoggedIn())
        assertNull(go("register:firebase-email-password", c, "u@x.y")); assertEquals("Please enter an email and a password", toast())
        assertEquals("home", go("email", c, "u@x.y", "pw")); assertTrue(FeatureFlags.isLoggedIn())
        assertNull(go("email", c, "u@x.y", "no")); assertEquals("The email address or the password is wrong.", alert())
        go("reset-password", c, "u@x.y"); assertEquals("Password reset email sent", toast())
        assertEquals("home", go("firebase-anonymous", c)); assertTrue(FeatureFlags.isGuest() && !FeatureFlags.isLoggedIn())
        assertEquals("home", go("firebase-phone", c, phone = "+15550100")); assertNotEquals("", AuthManager.verificationId)
        assertTrue(FeatureFlags.isLoggedIn()); assertEquals("+15550100", BravoApp.firebaseAuth!!.f_2.id)
        assertNull(go("firebase-phone", c, phone = "555")); assertEquals("The phone number is not valid", alert())
        assertNull(go("firebase-google", c))
        val r = shadowOf(a).nextStartedActivityForResult; assertEquals(79, r.requestCode)
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, Intent().putExtra("email", "g@x.y"))
        shadowOf(getMainLooper()).idle()
        assertEquals("home", a.page?.id); assertTrue(FeatureFlags.isLoggedIn()); assertEquals(9, hid)
    }

    // No config, a config without application id, and the stored config read back or failing to parse
    @Test fun configPaths() {
        assertNull(go("email", null)); assertEquals("Sign-in is not configured for this app", toast())
        go("email", cfg("t7b", "")); assertEquals("The sign-in configuration has no application id", toast())
        assertNull(BravoApp.firebaseAuth); assertEquals(2, hid)
        BravoApp.storedConfig = null; assertEquals("t7b", AuthManager.getStoredConfig()!!.projectInfo!!.projectId)
        Preferences.putString("firebase_config_json", "{"); assertNull(AuthManager.getStoredConfig())
        assertEquals("The stored sign-in configuration could not be read.", alert())
    }
}
