package com.onesignal

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.appfoundry.previewer.model.Component
import com.appfoundry.previewer.model.Container
import lookup.Resolver
import shared.TextStyler
import shared.Texts
import support.Parsers

// The component renderer: builds a component's view at its frame and switches the states of
// stateful sets.
object n3_2 {
    // Renders a component of a container into parent at the frame its style gives inside the
    // container; a background component grows by extraHeight (the container's text overflow).
    @JvmStatic
    fun a(
        c: Component, container: Container, ctx: Context?, pageId: String?, parent: ViewGroup,
        standalone: Boolean?, extraHeight: Int, background: Boolean, layer: Boolean
    ): View = render(c, ctx ?: parent.context, container.width, container.height, parent, pageId, standalone,
        if (background) extraHeight else 0)

    // Renders a child of a compound component inside the compound's frame.
    @JvmStatic
    fun b(c: Component, ctx: Context, frame: Frame, parent: ViewGroup, pageId: String?, compound: Boolean, value: String?): View =
        render(c, ctx, frame.width, frame.height, parent, pageId, false, 0)

    private fun render(
        c: Component, ctx: Context, w: Int, h: Int, parent: ViewGroup, pageId: String?, standalone: Boolean?, extra: Int
    ): View {
        val style = Resolver.styleFor(c.styleRef, standalone)
        val f = n1_2.c(style?.dimensions, w, h, false, extra, c.inBackground)
        val type = c.type ?: ""
        val v: View = when {
            type == "component:text" -> TextView(ctx).also {
                TextStyler.apply(it, c, pageId, style, f.width, f.height, c.text, null, null, c.anchor, c.textFormat, null, null, false)
            }
            type == "component:localImage" -> ImageView(ctx).also { iv -> c.imageRes?.let { iv.setImageResource(it) } }
            type == "component:svg-web-view" -> WebView(ctx).also { wv -> c.params?.url?.let { wv.loadUrl(it) } }
            o(c) -> LottieAnimationView(ctx).also { lv ->
                (c.params?.url ?: Resolver.assetFor(c.assetRef, standalone)?.url)?.let { lv.setAnimationFromUrl(it) }
            }
            type.startsWith("component:input") -> EditText(ctx)
            else -> View(ctx)
        }
        style?.backgroundColor?.let { Parsers.parseColor(it) }?.let { v.setBackgroundColor(it) }
        style?.rotation?.let { v.rotation = it }
        val lp = FrameLayout.LayoutParams(f.width, f.height)
        n1_2.h(lp, f.margins, false)
        parent.addView(v, lp)
        c.view = v
        return v
    }

    // Is in a group of stateful components (a group param or the "group" tag).
    @JvmStatic
    fun c(c: Component): Boolean = c.params?.group != null || n(c, "group")

    // The play action of a component: its tap action or its "action:play…" tag, when it plays.
    @JvmStatic
    fun j(c: Component): String? =
        c.actions?.tap?.action?.takeIf { it.startsWith("play", true) }
            ?: c.tags?.firstOrNull { it.startsWith("action:play", true) }?.substringAfter(':')

    // Has an action of this type (tap action or "action:<type>" tag).
    @JvmStatic
    fun m(c: Component, type: String): Boolean =
        c.actions?.tap?.action.equals(type, true) || n(c, "action:$type")

    @JvmStatic
    fun n(c: Component, tag: String): Boolean = c.tags?.any { it.equals(tag, true) } == true

    @JvmStatic
    fun o(c: Component): Boolean = c.type?.contains("lottie", true) == true

    // After rendering: a compound keeps its container as its view; a stateful set shows its state.
    @JvmStatic
    fun r(view: View?, c: Component, pageId: String?) {
        if (view != null && c.view == null) c.view = view
        if (c.states != null) if (c.state == "active") x(c) else y(c)
    }

    // Before rendering a stateful set: its states belong to its container and have no views yet.
    @JvmStatic
    fun s(c: Component) {
        val st = c.states ?: return
        listOf(st.normal, st.pressed, st.active).forEach { it?.containerId = c.containerId; it?.view = null }
    }

    // Sets the text a component shows.
    @JvmStatic
    fun u(c: Component, text: String?) {
        c.text = text
        (c.view as? TextView)?.text = text?.let { Texts.localized(it) }
    }

    // Renders one state of a stateful set: a layer over the set's frame holding the state's
    // children (or the state itself when it has a type).
    @JvmStatic
    fun w(state: Component, ctx: Context, frame: Frame, parent: FrameLayout, pageId: String?) {
        val layer = FrameLayout(ctx)
        parent.addView(layer, FrameLayout.LayoutParams(-1, -1))
        val inner = Frame(frame.width, frame.height, Edges(null, null, null, null))
        if (state.type != null) b(state, ctx, inner, layer, pageId, false, null)
        state.children?.forEach { b(it, ctx, inner, layer, pageId, false, null) }
        state.view = layer
    }

    // Shows the active state.
    @JvmStatic
    fun x(c: Component) {
        c.state = "active"
        c.states?.let { show(c, it.active ?: it.normal) }
    }

    // Shows the normal state.
    @JvmStatic
    fun y(c: Component) {
        c.state = "default"
        c.states?.let { show(c, it.normal) }
    }

    // Makes the view of state s the only visible state view of c.
    @JvmStatic
    fun show(c: Component, s: Component?) {
        val st = c.states ?: return
        listOf(st.normal, st.pressed, st.active).forEach {
            it?.view?.visibility = if (it === s) View.VISIBLE else View.INVISIBLE
        }
    }
}
