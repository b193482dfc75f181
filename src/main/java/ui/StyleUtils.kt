package ui

import com.appfoundry.previewer.model.Style

object StyleUtils {
    // The style's size; 0 when unset.
    @JvmStatic
    fun getSize(style: Style, inPixels: Boolean): Int = style.size ?: 0
}
