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
object LayoutMath {
    // The frame of style dimensions inside a parent of parentWidth x parentHeight pixels: width and
    // height are "N%" of the parent or N dp (default: the parent's), left and top become margins.
    // extraHeight grows the height (auto-height text overflow); inBackground makes the frame cover
    // the whole parent.
    @JvmStatic
    fun frameOf(dimensions: Dimensions?, parentWidth: Int, parentHeight: Int, fill: Boolean, extraHeight: Int, inBackground: Boolean): Frame {
        if (inBackground) {
            return Frame(fillOr(parentWidth), grow(fillOr(parentHeight), extraHeight), Edges(null, null, null, null))
        }
        val width = UnitParser.resolve(dimensions?.width, parentWidth)?.toInt() ?: fillOr(parentWidth)
        val height = UnitParser.resolve(dimensions?.height, parentHeight)?.toInt() ?: fillOr(parentHeight)
        val left = UnitParser.resolve(dimensions?.left, parentWidth)
        val top = UnitParser.resolve(dimensions?.top, parentHeight)
        return Frame(width, grow(height, extraHeight), Edges(left, top, null, null))
    }

    // The parent's size, or -1 (fill the parent) when it has none.
    private fun fillOr(parentSize: Int): Int = if (parentSize > 0) parentSize else -1

    // A height in pixels grows by extraHeight; -1 (fill the parent) stays.
    private fun grow(height: Int, extraHeight: Int): Int = if (height >= 0) height + extraHeight else height

    // Margins of a margin spec; percentages count against width (the screen's when width <= 0).
    @JvmStatic
    fun marginsOf(margin: Margin?, width: Int): Edges {
        val base = if (width > 0) width else Screen.width
        val left = UnitParser.resolve(margin?.left, base)
        val top = UnitParser.resolve(margin?.top, base)
        val right = UnitParser.resolve(margin?.right, base)
        val bottom = UnitParser.resolve(margin?.bottom, base)
        return Edges(left, top, right, bottom)
    }

    // Sets the margins on layout params.
    @JvmStatic
    fun applyMargins(layoutParams: ViewGroup.MarginLayoutParams, edges: Edges, rtl: Boolean) {
        val left = edges.left?.toInt() ?: 0
        val top = edges.top?.toInt() ?: 0
        val right = edges.right?.toInt() ?: 0
        val bottom = edges.bottom?.toInt() ?: 0
        layoutParams.setMargins(left, top, right, bottom)
    }
}
