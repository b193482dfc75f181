package common

import android.view.View

// Enables the view again once a tap's block on repeated taps runs out.
class ViewEnabler(private val view: View) : Runnable {
    override fun run() {
        view.isEnabled = true
    }
}
