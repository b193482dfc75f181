package helpers

import android.view.View

object ViewUtils {
    @JvmStatic
    fun handleTap(view: View, tags: List<String>?) {
        // Nothing in the app asks more of a tap here than ActionFactory itself does.
    }
}
