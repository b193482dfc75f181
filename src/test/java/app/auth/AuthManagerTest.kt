/*
 * Runs AuthManager.startSignIn under Robolectric on a live BravoActivity, one sign-in method at a
 * time, as a tap would. Each run is checked for the page it opens, the login and guest flags, and
 * the toast or alert it leaves. signIn resets those flags, the open page ids and the activity's
 * page before each call. It then idles the main looper so posted work has finished before the page
 * is read. setUp installs an app with a home page, clears the stored config and firebaseAuth and
 * turns newAuth on. The hide callback counts how often progress is hidden across a test.
 */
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
    var hiddenCount = 0
    /**
     * Built and set up per test instance, and destroyed in tearDown.
     */
    val controller = Robolectric.buildActivity(BravoActivity::class.java).setup()
    val activity: BravoActivity = controller.get()
    @After fun tearDown() { controller.destroy() }
    @Before fun setUp() {
        // Parsed fresh for each test. home is the page flagged home, and successful sign-ins here
        // open it.
        BravoApp.jsonApp = ConfigJsonParser.shared.parse("""{"app":{"data":{"pages":[{"id":"home","home":true},{"id":"v","name":"verify-phone"}]}}}""", JsonApp::class.java)
        BravoApp.storedConfig = null
        BravoApp.firebaseAuth = null
        FeatureFlags.newAuth = true
    }
    /**
     * An AuthInfo whose config JSON carries the given project id and application id. The api key
     * and the oauth client are the same in every config.
     */
    fun config(projectId: String, appId: String) = AuthInfo().apply {
        settings = AuthSettings().apply {
            configNew = """{"project_info":{"project_id":"$projectId"},"client":[{"client_info":{"mobilesdk_app_id":"$appId"},"api_key":[{"current_key":"k"}],"oauth_client":[{"client_id":"g","client_type":3}]}]}"""
        }
    }
    /**
     * An input backed by a real EditText already holding text, so startSignIn reads the value from
     * the view.
     */
    fun field(text: String) = InputComponent(Component().apply { view = EditText(activity).apply { setText(text) } })
    // Runs one flow from startSignIn as a tap would; returns the page it opened
    fun signIn(method: String, info: AuthInfo?, email: String = "", password: String = "", phone: String = ""): String? {
        FeatureFlags.setLoggedIn(false)
        FeatureFlags.setGuest(false)
        NavigationFlags.openPageIds.clear()
        activity.page = null
        // The last argument bumps hiddenCount. Both tests expect exactly one call per signIn: 9 in
        // the first test, 2 in the second.
        AuthManager.instance.startSignIn(activity, info, field(email), field(password), field(phone), method) { hiddenCount++ }
        shadowOf(getMainLooper()).idle()
        // Null when the flow opened no page.
        return activity.page?.id
    }
    fun toast() = ShadowToast.getTextOfLatestToast()
    fun alert() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    // Every method of startSignIn to its listener: pages, session flags, toasts, alerts, hidden progress; each sign-in after
    // the first reuses the app of its config
    @Test fun eachMethodReachesItsListener() {
        // nanoTime gives a fresh project id on each run. All sign-ins in this test share this one
        // config.
        val authInfo = config("t7-${System.nanoTime()}", "1:a")
        assertEquals("home", signIn("register:firebase-email-password", authInfo, "u@x.y", "pw"))
        assertTrue(FeatureFlags.isLoggedIn())
        // Missing password: no page opens, and only a toast is shown.
        assertNull(signIn("register:firebase-email-password", authInfo, "u@x.y"))
        assertEquals("Please enter an email and a password", toast())
        assertEquals("home", signIn("email", authInfo, "u@x.y", "pw"))
        assertTrue(FeatureFlags.isLoggedIn())
        // Wrong password "no": no page, and an alert instead of a toast.
        assertNull(signIn("email", authInfo, "u@x.y", "no"))
        assertEquals("The email address or the password is wrong.", alert())
        signIn("reset-password", authInfo, "u@x.y")
        assertEquals("Password reset email sent", toast())
        // Anonymous sign-in sets the guest flag, not the logged-in flag.
        assertEquals("home", signIn("firebase-anonymous", authInfo))
        assertTrue(FeatureFlags.isGuest() && !FeatureFlags.isLoggedIn())
        assertEquals("home", signIn("firebase-phone", authInfo, phone = "+15550100"))
        // A phone sign-in leaves a verification id behind.
        assertNotEquals("", AuthManager.verificationId)
        assertTrue(FeatureFlags.isLoggedIn())
        assertEquals("+15550100", BravoApp.firebaseAuth!!.f_2.id)
        // "555" is refused as an invalid number, shown in an alert.
        assertNull(signIn("firebase-phone", authInfo, phone = "555"))
        assertEquals("The phone number is not valid", alert())
        assertNull(signIn("firebase-google", authInfo))
        // Google sign-in opens no page yet. It starts an activity for result with request code 79.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(79, request.requestCode)
        // An OK result carrying an email completes the flow, and home opens once the looper has
        // run.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("email", "g@x.y"))
        shadowOf(getMainLooper()).idle()
        assertEquals("home", activity.page?.id)
        assertTrue(FeatureFlags.isLoggedIn())
        assertEquals(9, hiddenCount)
    }

    // No config, a config without application id, and the stored config read back or failing to parse
    @Test fun configPaths() {
        // No AuthInfo at all: no page, and a toast.
        assertNull(signIn("email", null))
        assertEquals("Sign-in is not configured for this app", toast())
        // An empty application id stops the flow before firebaseAuth is created.
        signIn("email", config("t7b", ""))
        assertEquals("The sign-in configuration has no application id", toast())
        assertNull(BravoApp.firebaseAuth)
        assertEquals(2, hiddenCount)
        // Cleared again so getStoredConfig has to read preferences, where the t7b config from the
        // previous sign-in was kept.
        BravoApp.storedConfig = null
        assertEquals("t7b", AuthManager.getStoredConfig()!!.projectInfo!!.projectId)
        // Malformed JSON under the same key makes getStoredConfig return null and raise an alert.
        Preferences.putString("firebase_config_json", "{")
        assertNull(AuthManager.getStoredConfig())
        assertEquals("The stored sign-in configuration could not be read.", alert())
    }
}
