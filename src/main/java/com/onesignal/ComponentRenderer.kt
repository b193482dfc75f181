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
import support.StyleMetrics
import textutil.containsIgnoreCase

// The component renderer: builds a component's view at its frame and switches the states of
// stateful sets.
object ComponentRenderer {
    // Renders a component of a container into parent at the frame its style gives inside the
    // container. A background component, and a component whose style has an auto height, grows by
    // extraHeight (the container's text overflow).
    @JvmStatic
    fun renderComponent(
        component: Component,
        container: Container,
        context: Context?,
        pageId: String?,
        parent: ViewGroup,
        standalone: Boolean?,
        extraHeight: Int,
        background: Boolean,
        layer: Boolean
    ): View = render(
        component, context ?: parent.context, container.width, container.height, parent, pageId, standalone,
        extraHeight, background
    )

    // Renders a child of a compound component inside the compound's frame.
    @JvmStatic
    fun renderChild(
        component: Component,
        context: Context,
        frame: Frame,
        parent: ViewGroup,
        pageId: String?,
        compound: Boolean,
        value: String?
    ): View =
        render(component, context, frame.width, frame.height, parent, pageId, false, 0, false)

    private fun render(
        component: Component,
        context: Context,
        parentWidth: Int,
        parentHeight: Int,
        parent: ViewGroup,
        pageId: String?,
        standalone: Boolean?,
        extraHeight: Int,
        background: Boolean
    ): View {
        val style = Resolver.styleFor(component.styleRef, standalone)
        val autoHeight = style != null && StyleMetrics.isAutoHeight(style)
        val grownBy = if (background || autoHeight) extraHeight else 0
        val frame = LayoutMath.frameOf(style?.dimensions, parentWidth, parentHeight, false, grownBy, component.inBackground)
        val type = component.type ?: ""
        val view: View = when {
            type == "component:text" -> {
                val textView = TextView(context)
                TextStyler.apply(
                    textView, component, pageId, style, frame.width, frame.height, component.text,
                    null, null, component.anchor, component.textFormat, null, null, false
                )
                textView
            }
            type == "component:localImage" -> {
                val imageView = ImageView(context)
                component.imageRes?.let { imageView.setImageResource(it) }
                imageView
            }
            // An svg is shown in a web view: its params URL, else the URL of its asset.
            type == "component:svg-web-view" || type == "component:svg" -> {
                val webView = WebView(context)
                val url = component.params?.url ?: Resolver.assetFor(component.assetRef, standalone)?.url
                url?.let { webView.loadUrl(it) }
                webView
            }
            isLottie(component) -> {
                val animationView = LottieAnimationView(context)
                val url = component.params?.url ?: Resolver.assetFor(component.assetRef, standalone)?.url
                url?.let { animationView.setAnimationFromUrl(it) }
                animationView
            }
            type.startsWith("component:input") -> EditText(context)
            else -> View(context)
        }
        // A missing background colour, or one that does not parse, leaves the view's background
        // as it is.
        val backgroundColor = style?.backgroundColor?.let { Parsers.parseColor(it) }
        if (backgroundColor != null) {
            view.setBackgroundColor(backgroundColor)
        }
        style?.rotation?.let { view.rotation = it }
        val layoutParams = FrameLayout.LayoutParams(frame.width, frame.height)
        LayoutMath.applyMargins(layoutParams, frame.margins, false)
        parent.addView(view, layoutParams)
        component.view = view
        return view
    }

    // Is in a group of stateful components (a group param or the "group" tag).
    @JvmStatic
    fun isInGroup(component: Component): Boolean = component.params?.group != null || hasTag(component, "group")

    // The play action of a component: its tap action or its "action:play…" tag, when it plays.
    @JvmStatic
    fun playActionId(component: Component): String? {
        val tapAction = component.actions?.tap?.action
        if (tapAction != null && tapAction.startsWith("play", true)) {
            return tapAction
        }
        val playTag = component.tags?.firstOrNull { it.startsWith("action:play", true) }
        return playTag?.substringAfter(':')
    }

    // Has an action of this type (tap action or "action:<type>" tag).
    @JvmStatic
    fun hasAction(component: Component, type: String): Boolean =
        component.actions?.tap?.action.equals(type, true) || hasTag(component, "action:$type")

    // Has this tag, in any case.
    @JvmStatic
    fun hasTag(component: Component, tag: String): Boolean = component.tags?.containsIgnoreCase(tag) == true

    // Is a Lottie animation: its type contains "lottie" in any case (e.g. "component:lottie" or
    // "component:LottieAnimation"). A component without a type is not one.
    @JvmStatic
    fun isLottie(component: Component): Boolean = component.type?.contains("lottie", true) == true

    // After rendering: a compound keeps its container as its view; a stateful set shows its state.
    @JvmStatic
    fun afterRender(view: View?, component: Component, pageId: String?) {
        if (view != null && component.view == null) {
            component.view = view
        }
        if (component.states != null) {
            if (component.state == "active") {
                activate(component)
            } else {
                deactivate(component)
            }
        }
    }

    // Before rendering a stateful set: its states belong to its container and have no views yet.
    @JvmStatic
    fun prepareStates(component: Component) {
        val states = component.states ?: return
        listOf(states.normal, states.pressed, states.active).forEach { state ->
            state?.containerId = component.containerId
            state?.view = null
        }
    }

    // Sets the text a component shows.
    @JvmStatic
    fun setText(component: Component, text: String?) {
        component.text = text
        (component.view as? TextView)?.text = text?.let { Texts.localized(it) }
    }

    // Renders one state of a stateful set: a layer over the set's frame holding the state's
    // children (or the state itself when it has a type).
    @JvmStatic
    fun renderState(state: Component, context: Context, frame: Frame, parent: FrameLayout, pageId: String?) {
        val layer = FrameLayout(context)
        parent.addView(layer, FrameLayout.LayoutParams(-1, -1))
        val innerFrame = Frame(frame.width, frame.height, Edges(null, null, null, null))
        if (state.type != null) {
            renderChild(state, context, innerFrame, layer, pageId, false, null)
        }
        state.children?.forEach { child -> renderChild(child, context, innerFrame, layer, pageId, false, null) }
        state.view = layer
    }

    // Shows the active state.
    @JvmStatic
    fun activate(component: Component) {
        component.state = "active"
        val states = component.states ?: return
        show(component, states.active ?: states.normal)
    }

    // Shows the normal state.
    @JvmStatic
    fun deactivate(component: Component) {
        component.state = "default"
        val states = component.states ?: return
        show(component, states.normal)
    }

    // Makes the view of shownState the only visible state view of component.
    @JvmStatic
    fun show(component: Component, shownState: Component?) {
        val states = component.states ?: return
        listOf(states.normal, states.pressed, states.active).forEach { state ->
            state?.view?.visibility = if (state === shownState) View.VISIBLE else View.INVISIBLE
        }
    }
}
