package helpers

import android.view.HapticFeedbackConstants
import android.view.View

object ViewUtils {
    // Tap feedback: a "haptic" tag makes the tapped view give haptic feedback.
    @JvmStatic
    fun handleTap(view: View, tags: List<String>?) {
        if (tags?.any { it.startsWith("haptic", true) } == true) view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }
}
