package ui

import android.content.res.Resources
import com.appfoundry.previewer.model.Style

object StyleUtils {
    // The style's size, in pixels when inPixels (size counts dp), else as given; 0 when unset.
    @JvmStatic
    fun getSize(style: Style, inPixels: Boolean): Int {
        val size = style.size ?: return 0
        return if (inPixels) (size * Resources.getSystem().displayMetrics.density).toInt() else size
    }
}
