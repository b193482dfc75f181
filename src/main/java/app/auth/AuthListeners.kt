package app.auth

import com.appfoundry.previewer.activities.BravoActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import core.FeatureFlags
import pages.PageRepository
import ui.ProgressCallback
import util.UiHelper

// The completion listeners of AuthManager's requests. Each hides the progress it was given; a
// failure shows the error's message, a success starts the session (a guest one when `guest`) and
// opens the home page.
open class AuthListener(
    protected val activity: BravoActivity,
    private val progress: ProgressCallback?,
    private val guest: Boolean = false,
) : OnCompleteListener<Any?> {

    override fun onComplete(task: Task<Any?>) {
        activity.hideProgress(progress, true)
        if (task.isSuccessful) {
            onSuccess()
        } else {
            UiHelper.showAlert(activity, task.exception?.localizedMessage, null)
        }
    }

    protected open fun onSuccess() {
        FeatureFlags.setGuest(guest)
        FeatureFlags.setLoggedIn(!guest)
        val homePage = PageRepository.homePage()
        if (homePage != null) {
            UiHelper.navigateToPage(activity, homePage)
        }
    }
}

// The current user set after a Google sign-in; `guest` for an anonymous one.
class SignInListener(activity: BravoActivity, progress: ProgressCallback?, guest: Boolean) : AuthListener(activity, progress, guest)

// Anonymous sign-in.
class AuthCompleteListener(activity: BravoActivity, progress: ProgressCallback?) : AuthListener(activity, progress, true)

class EmailSignUpListener(activity: BravoActivity, progress: ProgressCallback?) : AuthListener(activity, progress)

class EmailSignInListener(activity: BravoActivity, progress: ProgressCallback?) : AuthListener(activity, progress)

class PhoneCredentialListener(activity: BravoActivity, progress: ProgressCallback?) : AuthListener(activity, progress)

// The reset email went out: says so and stays on the page.
class ResetPasswordListener(activity: BravoActivity, progress: ProgressCallback?) : AuthListener(activity, progress) {
    override fun onSuccess() {
        UiHelper.showFormattedToast(activity, "Password reset email sent")
    }
}
