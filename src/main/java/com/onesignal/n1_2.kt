package com.onesignal

import android.view.ViewGroup
import com.appfoundry.previewer.model.Border
import com.appfoundry.previewer.model.Dimensions
import com.appfoundry.previewer.model.Margin
import state.Screen
import units.UnitParser

// Resolved margins in pixels; null where the spec gives none.
class Edges(@JvmField val left: Float?, @JvmField val top: Float?, @JvmField val right: Float?, @JvmField val bottom: Float?)

// A component's place in its parent: size in pixels (-1 fills the parent) and margins; border
// is set for the frame a BorderView draws.
class Frame(@JvmField val width: Int, @JvmField val height: Int, @JvmField val margins: Edges, @JvmField val border: Border? = null)

// Layout maths of the renderer.
object n1_2 {
    // The frame of style dimensions inside a parent of w x h pixels: width and height are
    // "N%" of the parent or N dp (default: the parent's), left and top become margins.
    // extraHeight grows the height (auto-height text overflow); inBackground makes the frame
    // cover the whole parent.
    @JvmStatic
    fun c(dims: Dimensions?, w: Int, h: Int, fill: Boolean, extraHeight: Int, inBackground: Boolean): Frame {
        val width = (if (inBackground) null else UnitParser.resolve(dims?.width, w))?.toInt() ?: if (w > 0) w else -1
        val height = (if (inBackground) null else UnitParser.resolve(dims?.height, h))?.toInt() ?: if (h > 0) h else -1
        val edges = if (inBackground) Edges(null, null, null, null)
        else Edges(UnitParser.resolve(dims?.left, w), UnitParser.resolve(dims?.top, h), null, null)
        return Frame(width, if (height >= 0) height + extraHeight else height, edges)
    }

    // Margins of a margin spec; percentages count against width (the screen's when width <= 0).
    @JvmStatic
    fun d(margin: Margin?, width: Int): Edges {
        val base = if (width > 0) width else Screen.width
        return Edges(
            UnitParser.resolve(margin?.left, base), UnitParser.resolve(margin?.top, base),
            UnitParser.resolve(margin?.right, base), UnitParser.resolve(margin?.bottom, base)
        )
    }

    // Sets the margins on layout params.
    @JvmStatic
    fun h(lp: ViewGroup.MarginLayoutParams, e: Edges, rtl: Boolean) {
        lp.setMargins(e.left?.toInt() ?: 0, e.top?.toInt() ?: 0, e.right?.toInt() ?: 0, e.bottom?.toInt() ?: 0)
    }
}
