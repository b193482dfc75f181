package tracking

import com.appfoundry.previewer.BravoApp

object ElementTracker {
    // Records the tapped element.
    @JvmStatic
    fun track(name: String?, id: String?) {
        BravoApp.logEvent("Tap", "$name", id)
    }
}
