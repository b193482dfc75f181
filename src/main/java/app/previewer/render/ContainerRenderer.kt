/*
 * Builds Android views for containers described by model objects, picking a horizontal carousel, a
 * slider, a tab bar or plain component rendering from each container's type and params.
 * layoutContainer is the usual entry point, and its steps run in a fixed order: it sizes the
 * container from its style, registers any play link, draws background components, renders the
 * content, binds the click listener and may then open the home page. Audio and stateful components
 * record themselves in shared maps (BravoApp.audioTargets, ComponentGroups.members) so other code
 * can find them after rendering. The class also holds analytics event-name tables and small
 * supply, create and build implementations for three interfaces.
 */
package app.previewer.render

import adapters.SliderAdapter
import android.animation.Animator
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.appfoundry.previewer.BravoApp
import com.appfoundry.previewer.activities.BravoActivity
import com.appfoundry.previewer.custom.DotIndicator
import com.appfoundry.previewer.model.Component
import com.appfoundry.previewer.model.Container
import com.appfoundry.previewer.model.Params
import com.appfoundry.previewer.model.Style
import com.codelesslabs.fitness.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.onesignal.LayoutMath
import com.onesignal.ComponentRenderer
import components.ComponentLookup
import components.InstanceFactory
import flags.FlagDefaults
import flags.FlagValues
import fragments.TabControlsFragment
import util.UiHelper
import lookup.Resolver
import measurement.FlagRegistry
import measurement.ValueSupplier
import models.ComponentInfo
import models.GroupMember
import models.PlaybackTarget
import runtime.AppContext
import shared.CryptoKey
import shared.CryptoPrimitive
import shared.FipsStatus
import shared.KeyData
import shared.PrimitiveBuilder
import shared.RequirementCheck
import shared.TextStyler
import shared.Texts
import state.ComponentGroups
import state.Prefs
import state.Screen
import state.SessionFlags
import support.ActionLinks
import support.CarouselAutoScroll
import support.Carousels
import support.ContainerClickListener
import support.Parsers
import support.SliderAutoScroll
import support.StateTouchListener
import support.StyleMetrics
import support.TabSelectionHandler
import support.TroubleshootingReset
import transformers.CrossfadeTransformer
import transformers.CubeTransformer
import transformers.HorizontalTransformer
import transformers.PagerTransformer
import transformers.ParallaxTransformer
import transformers.RotateTransformer
import transformers.ZoomTransformer
import units.UnitParser
import views.BorderView
import java.security.GeneralSecurityException
import java.util.logging.Level
import kotlin.jvm.internal.Ref

/**
 * Container rendering utilities: container layout, component rendering and
 * slider, carousel and tabs rendering, plus analytics event name tables and
 * a few shared factory implementations.
 */
class ContainerRenderer : PrimitiveBuilder, ValueSupplier, InstanceFactory {

    companion object {

        /**
         * Shared, mutable and nullable, and null until something assigns it.
         */
        @JvmField
        var renderState: RenderState? = null
        /**
         * Three separate instances exist, but the class declares no instance fields, so supply,
         * create and build behave the same on each.
         */
        @JvmField
        val instance: ContainerRenderer = ContainerRenderer()
        @JvmField
        val instanceAlt: ContainerRenderer = ContainerRenderer()
        @JvmField
        val instanceCopy: ContainerRenderer = ContainerRenderer()
        /**
         * Holds 33 event names, including the four app_store_* names at indices 9 to 12.
         */
        @JvmField
        val analyticsEventNames: Array<String> = arrayOf(
            "ad_activeview", "ad_click", "ad_exposure", "ad_query", "ad_reward",
            "adunit_exposure", "app_clear_data", "app_exception", "app_remove",
            "app_store_refund", "app_store_subscription_cancel",
            "app_store_subscription_convert", "app_store_subscription_renew",
            "app_upgrade", "app_update", "ga_campaign", "error", "first_open",
            "first_visit", "in_app_purchase", "notification_dismiss",
            "notification_foreground", "notification_open", "notification_receive",
            "os_update", "session_start", "session_start_with_rollout",
            "user_engagement", "ad_impression", "screen_view", "ga_extra_parameter",
            "app_background", "firebase_campaign"
        )
        /**
         * Holds 33 entries, the same length as analyticsEventNames, so an index that is valid in
         * one table is valid in the other, and the four app_store_* names sit at the same indices
         * 9 to 12 in both.
         */
        @JvmField
        val internalEventPrefixes: Array<String> = arrayOf(
            "_aa", "_ac", "_xa", "_aq", "_ar", "_xu", "_cd", "_ae", "_ui",
            "app_store_refund", "app_store_subscription_cancel",
            "app_store_subscription_convert", "app_store_subscription_renew",
            "_ug", "_au", "_cmp", "_err", "_f", "_v", "_iap", "_nd", "_nf", "_no",
            "_nr", "_ou", "_s", "_ssr", "_e", "_ai", "_vs", "_ep", "_ab", "_cmp"
        )
        /**
         * Single-entry table, kept as an array so it can be handled the same way as the other name
         * tables.
         */
        @JvmField
        val adImpressionEventNames: Array<String> = arrayOf("ad_impression")
        /**
         * Holds 20 commerce-related event names.
         */
        @JvmField
        val ecommerceEventNames: Array<String> = arrayOf(
            "purchase", "refund", "add_payment_info", "add_shipping_info",
            "add_to_cart", "add_to_wishlist", "begin_checkout", "remove_from_cart",
            "select_item", "select_promotion", "view_cart", "view_item",
            "view_item_list", "view_promotion", "ecommerce_purchase",
            "purchase_refund", "set_checkout_option", "checkout_progress",
            "select_content", "view_search_results"
        )

        /**
         * Draws the container's background components behind its content; layoutContainer calls
         * this before renderContainer, so a FrameLayout paints these views first and the content
         * on top of them.
         */
        @JvmStatic
        fun renderChildBackgrounds(
            container: Container,
            context: Context?,
            viewGroup: FrameLayout,
            standalone: Boolean? = false,
            extraHeight: Int = 0,
            inBackground: Boolean = false
        ) {
            // A slider's pages cover the whole view, so its backgrounds go into the dedicated
            // background frame; any other container draws them straight into viewGroup.
            val frameLayout: FrameLayout? =
                if (isSlider(container)) viewGroup.findViewById<FrameLayout>(R.id.container_viewpager_background)
                else viewGroup
            // inBackground is set on every background component even when the slider frame is
            // missing and nothing gets rendered.
            container.background?.components?.forEach { component ->
                component.inBackground = inBackground
                if (frameLayout != null) {
                    // The two trailing flags are true and false here, while renderComponents
                    // passes false and a layer-type check, which keeps background rendering
                    // distinct from foreground rendering.
                    ComponentRenderer.renderComponent(component, container, context, null, frameLayout, standalone, extraHeight, true, false)
                }
            }
        }

        /**
         * Chooses one rendering path, and the order of the checks matters. A container with
         * animation "horizontal" and at least one child always becomes a carousel, even if its
         * type is container:slider. So HorizontalTransformer in the slider branch is reached only
         * by a slider whose children list is null or empty.
         */
        @JvmStatic
        fun renderContainer(
            container: Container,
            fragmentActivity: FragmentActivity?,
            context: Context,
            pageId: String?,
            viewGroup: FrameLayout,
            standalone: Boolean? = false,
            extraHeight: Int = 0,
            inBackground: Boolean = false
        ) {
            // isHorizontalCarousel also marks every child inCarousel, and layoutContainer later
            // reads that flag to size children inside the RecyclerView.
            if (isHorizontalCarousel(container)) {
                val recyclerView: RecyclerView? =
                    viewGroup.findViewById<RecyclerView>(R.id.container_carousel)
                if (recyclerView != null) {
                    // The interval is in seconds. For example, 3 becomes 3000 ms and a missing
                    // interval becomes 5000 ms. The handler is bound to the main looper, so every
                    // scroll step runs on the UI thread. The ObjectRef starts empty and is handed
                    // to the runnable as a shared holder.
                    if (container.params?.autoplay == true) {
                        val intervalSeconds: Int? = container.params?.interval
                        val looping: Boolean = isLoopEnabled(container)
                        val ref = Ref.ObjectRef<Any?>()
                        val handler = Handler(Looper.getMainLooper())
                        val intervalMs: Long =
                            if (intervalSeconds != null) (intervalSeconds * 1000).toLong() else 5000L
                        handler.post(
                            CarouselAutoScroll(
                                recyclerView, ref, looping, handler,
                                intervalMs
                            )
                        )
                    }
                    val children = container.children
                    // Page scale times container scale, divided by 100; see computeSliderScale.
                    val scaleFactor: Float = computeSliderScale(container, pageId)
                    Carousels.bind(
                        recyclerView, fragmentActivity, pageId, children,
                        null, null, true, false,
                        scaleFactor, false, false,
                        false
                    )
                    // A background colour is applied only when the container's style resolves and
                    // has one set.
                    val style: Style? = Resolver.styleOf(container.styleRef)
                    if (style != null) {
                        val bg: String? = style.backgroundColor
                        if (bg != null) {
                            recyclerView.setBackgroundColor(Parsers.parseColor(bg)!!)
                        }
                    }
                }
            } else if (isSlider(container)) {
                val viewPager: ViewPager2? =
                    viewGroup.findViewById<ViewPager2>(R.id.container_viewpager)
                if (viewPager != null) {
                    // The adapter gets the same loop flag and scale that the autoplay runnable and
                    // the dot indicator depend on below.
                    val adapter = SliderAdapter(
                        fragmentActivity,
                        pageId,
                        container.children,
                        null,
                        isLoopEnabled(container),
                        computeSliderScale(container, pageId),
                        null,
                        null
                    )
                    viewPager.adapter = adapter
                    // Maps the animation name to a page transformer. An unknown or missing name
                    // leaves ViewPager2's default paging in place.
                    val transformer: ViewPager2.PageTransformer? = when (container.params?.animation) {
                        "rotate" -> RotateTransformer()
                        "cube" -> CubeTransformer()
                        "zoom" -> ZoomTransformer()
                        "pager" -> PagerTransformer()
                        "parallax" -> ParallaxTransformer()
                        "horizontal" -> HorizontalTransformer()
                        "crossfade" -> CrossfadeTransformer()
                        else -> null
                    }
                    if (transformer != null) {
                        viewPager.setPageTransformer(transformer)
                    }
                    val indicatorColor: String? = container.params?.indicatorColor
                    // Dots appear only with an indicator colour and more than one page. Both the
                    // adapter count and the children count must exceed one, because a looping
                    // adapter can report more items than there are children.
                    if (indicatorColor != null && adapter.itemCount > 1) {
                        if (container.children?.size != null && container.children!!.size > 1) {
                            val dotIndicator2: DotIndicator =
                                viewGroup.findViewById(R.id.container_viewpager_dotindicator)
                            dotIndicator2.visibility = View.VISIBLE
                            // The number of dots comes from the children count, not from
                            // adapter.itemCount.
                            val numPages: Int = container.children!!.size
                            val colorArgb: Int? = Parsers.parseColor(indicatorColor)
                            dotIndicator2.viewPager = viewPager
                            dotIndicator2.dotCount = numPages
                            // A colour that parses to null falls back to black.
                            dotIndicator2.dotColor = colorArgb ?: Color.BLACK
                            val targetViewPager = dotIndicator2.viewPager
                            // The rebuild runs only when the indicator's pager has an adapter. The
                            // adapter was set just above, so this holds whenever a pager was
                            // found.
                            if (targetViewPager != null && targetViewPager.adapter != null) {
                                dotIndicator2.lastPosition = -1
                                dotIndicator2.removeAllViews()
                                if (dotIndicator2.dotCount > 0) {
                                    val currentItem: Int = dotIndicator2.viewPager?.currentItem ?: 0
                                    // The modulo maps a looping pager position onto a dot. For
                                    // example, currentItem 7 with 3 dots selects dot 1.
                                    val selectedPage: Int = currentItem % dotIndicator2.dotCount
                                    val orientation: Int = dotIndicator2.orientation
                                    val dotCount: Int = dotIndicator2.dotCount
                                    for (i in 0 until dotCount) {
                                        var resId: Int
                                        var animationRes: Animator?
                                        if (selectedPage == i) {
                                            resId = dotIndicator2.selectedBackground
                                            animationRes = dotIndicator2.selectedAnimator
                                        } else {
                                            resId = dotIndicator2.unselectedBackground
                                            animationRes = dotIndicator2.unselectedAnimator
                                        }
                                        // A still-running animator is ended and cancelled before
                                        // setTarget moves it to the new dot.
                                        if (animationRes != null && animationRes.isRunning()) {
                                            animationRes.end()
                                            animationRes.cancel()
                                        }
                                        val dot = View(dotIndicator2.getContext())
                                        dot.setBackgroundResource(resId)
                                        // Each dot gets the indicator's fixed dot width and
                                        // height, and the layout params are read back afterwards
                                        // to add margins.
                                        dotIndicator2.addView(dot, dotIndicator2.dotWidth, dotIndicator2.dotHeight)
                                        val layoutParams = dot.layoutParams as LinearLayout.LayoutParams
                                        val margin: Int = dotIndicator2.dotMargin
                                        // Margins go on both sides along the indicator's
                                        // orientation, so two neighbouring dots are 2 × dotMargin
                                        // apart.
                                        if (orientation == LinearLayout.HORIZONTAL) {
                                            layoutParams.leftMargin = margin
                                            layoutParams.rightMargin = margin
                                        } else {
                                            layoutParams.topMargin = margin
                                            layoutParams.bottomMargin = margin
                                        }
                                        dot.layoutParams = layoutParams
                                        animationRes?.setTarget(dot)
                                        animationRes?.start()
                                    }
                                }
                                // Unregistering first keeps the callback from being registered
                                // twice when the same indicator is rendered again.
                                dotIndicator2.viewPager?.unregisterOnPageChangeCallback(dotIndicator2.pageChangeCallback)
                                dotIndicator2.viewPager?.registerOnPageChangeCallback(dotIndicator2.pageChangeCallback)
                                val currentIndicatorItem: Int = dotIndicator2.viewPager?.currentItem ?: 0
                                val selectedIndicatorPosition: Int = currentIndicatorItem % numPages
                                // Calls the callback directly so the dots show the current page
                                // without waiting for a swipe. numPages equals dotCount here, so
                                // the same modulo applies.
                                dotIndicator2.pageChangeCallback.onPageSelected(selectedIndicatorPosition)
                            }
                        }
                    }
                    // Same second-to-millisecond rule as the carousel. SliderAutoScroll receives
                    // the adapter and pager, so it can advance pages and respect the loop flag.
                    if (container.params?.autoplay == true) {
                        val intervalSeconds: Int? = container.params?.interval
                        val looping: Boolean = isLoopEnabled(container)
                        val ref = Ref.ObjectRef<Any?>()
                        val handler = Handler(Looper.getMainLooper())
                        val intervalMs: Long =
                            if (intervalSeconds != null) (intervalSeconds * 1000).toLong() else 5000L
                        handler.post(
                            SliderAutoScroll(
                                adapter, ref,
                                looping, viewPager, handler, intervalMs
                            )
                        )
                    }
                }
            } else if (container.type == "container:tabs") {
                // The tabs path needs a frame_tabs_controls view inside viewGroup; without one,
                // nothing is rendered.
                val viewGroup2: FrameLayout? =
                    viewGroup.findViewById<FrameLayout>(R.id.frame_tabs_controls)
                if (viewGroup2 != null) {
                    val children = container.children
                    if (children != null) {
                        // Only the first child of type container:tabs-controls is used as the tab
                        // bar.
                        val containerTabbar: Container? = children.firstOrNull {
                            it.type == "container:tabs-controls"
                        }
                        if (containerTabbar != null) {
                            // Recursive layout of the tab bar at a fixed scale of 100, with
                            // opensHomePage left at its default of true.
                            layoutContainer(
                                container = containerTabbar,
                                parent = fragmentActivity,
                                context = context,
                                pageId = pageId,
                                parentView = viewGroup2,
                                standalone = standalone,
                                overrideScale = 100.0F
                            )
                            // Each tab is a pair of title and icon, in component order; icons are
                            // prefetched before the fragment needs them.
                            val titleList = ArrayList<Pair<String?, String?>>()
                            for (child in containerTabbar.components ?: listOf()) {
                                Resolver.prefetchIcon(child.icon)
                                titleList.add(Pair(child.title, child.icon))
                            }
                            val tabBarItem = TabControlsFragment()
                            tabBarItem.onSelect = TabSelectionHandler(containerTabbar)
                            tabBarItem.items = titleList
                            tabBarItem.controlsContainerId = containerTabbar.id
                            le.a_2.b("controlsContainerId = %s", tabBarItem.controlsContainerId)
                            // Requires the first child of viewGroup to be a ViewGroup with at
                            // least two children; its second child hosts the tab fragment. Any
                            // other shape makes the cast or the id assignment throw.
                            val parentLinearLayout = viewGroup.getChildAt(0) as ViewGroup
                            val parentView = parentLinearLayout.getChildAt(1)
                            // A freshly generated id gives the host view a unique id, which
                            // FragmentTransaction.replace needs to find its target.
                            val generatedId: Int = ViewCompat.generateViewId()
                            parentView.id = generatedId
                            val tabsFlag = SessionFlags.active
                            if (fragmentActivity != null) {
                                val fragmentManager: FragmentManager? = fragmentActivity.getSupportFragmentManager()
                                if (fragmentManager != null) {
                                    val transaction: FragmentTransaction? = fragmentManager.beginTransaction()
                                    if (transaction != null) {
                                        val newTransaction: FragmentTransaction? = transaction.replace(
                                            generatedId,
                                            tabBarItem
                                        )
                                        // commitAllowingStateLoss lets the commit go through even
                                        // after the activity has saved its state; the fragment is
                                        // attached asynchronously.
                                        newTransaction?.commitAllowingStateLoss()
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Any other container type renders its components directly into viewGroup.
                renderComponents(
                    container = container,
                    host = context,
                    pageId = pageId,
                    containerParent = viewGroup,
                    standalone = standalone,
                    extraHeight = extraHeight,
                    inBackground = inBackground
                )
            }
        }

        /**
         * Renders each of the container's components in list order, skipping any tagged
         * ignore:android or whose requirement check fails.
         */
        @JvmStatic
        fun renderComponents(
            container: Container,
            host: Context?,
            pageId: String?,
            containerParent: FrameLayout,
            standalone: Boolean?,
            extraHeight: Int,
            inBackground: Boolean
        ) {
            container.components?.forEach { component ->
                if (ComponentRenderer.hasTag(component, "ignore:android")) {
                    return@forEach
                }
                if (RequirementCheck.fails(component.requires)) {
                    return@forEach
                }
                // The border view and the svg conversion below happen only when the component's
                // style has a border. An svg component without a border keeps its original type.
                val style = Resolver.styleFor(component.styleRef, standalone)
                if (style != null && style.border != null) {
                    val calculatedWidth = container.width
                    val calculatedHeight = container.height
                    // Text and svg components get no separate BorderView.
                    if (component.type != "component:text" && component.type != "component:svg") {
                        val params = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        val calc =
                            StyleMetrics.border(style, calculatedWidth, calculatedHeight, inBackground)
                        LayoutMath.applyMargins(params, calc.margins, false)
                        // The border view is added before the component itself, so the FrameLayout
                        // draws the component over its border.
                        val borderView = BorderView(host, calc)
                        borderView.setLayoutParams(params)
                        val rotation = style.rotation
                        if (rotation != null) {
                            borderView.setRotation(rotation)
                        }
                        containerParent.addView(borderView)
                    }

                    // Rewrites the component in place into a web-view svg whose params hold the
                    // asset URL, so any later render of this object sees the new type.
                    if (component.type == "component:svg") {
                        component.type = "component:svg-web-view"
                        val asset = Resolver.assetFor(component.assetRef, standalone)
                        val resourceString = asset?.url
                        component.params = Params(resourceString)
                    }
                }

                // containerId must be set before dispatch, because the stateful path copies it
                // into the event data and the touch listener.
                component.containerId = container.id
                val componentType = component.type
                // Audio and stateful types have their own renderers; every other type goes to
                // ComponentRenderer.renderComponent.
                val handled = when (componentType) {
                    "component:input-audio" -> {
                        renderAudioComponent(container, host, pageId, containerParent, component)
                        true
                    }
                    "component:stateful-set", "component:input-stateful-set" -> {
                        renderStatefulComponent(container, host, pageId, containerParent, component)
                        true
                    }
                    else -> false
                }

                if (!handled) {
                    val containerType = container.type
                    ComponentRenderer.renderComponent(
                        component,
                        container,
                        host,
                        pageId,
                        containerParent,
                        standalone,
                        extraHeight,
                        false,
                        containerType != null && containerType.startsWith("layer:default", true)
                    )
                }
            }
        }

        /**
         * Wraps an audio component's children in one transparent frame sized by the component's
         * dimensions and margins. Each child is registered as a playback target under the
         * component's id, so later playback code can find the child's view. host must be non-null.
         */
        private fun renderAudioComponent(
            container: Container,
            host: Context?,
            pageId: String?,
            containerParent: FrameLayout,
            component: Component
        ) {
            val calculatedWidth = container.width
            val calculatedHeight = container.height
            val audioContainer = FrameLayout(host!!)
            val dimensions = Resolver.styleOf(component.styleRef)?.dimensions
            val containerParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Margins are computed against the container's width and height; the frame itself
            // stays MATCH_PARENT, and only the margins shrink it.
            val containerDimensions =
                LayoutMath.frameOf(dimensions, calculatedWidth, calculatedHeight, false, 0, false)
            LayoutMath.applyMargins(containerParams, containerDimensions.margins, false)
            audioContainer.setLayoutParams(containerParams)
            audioContainer.setBackgroundColor(Color.TRANSPARENT)
            containerParent.addView(audioContainer)
            component.children?.forEach { child ->
                child.compoundId = component.id
                ComponentRenderer.renderChild(
                    child,
                    host,
                    containerDimensions,
                    audioContainer,
                    pageId,
                    true,
                    component.value
                )

                if (child.compoundId != null) {
                    ComponentRenderer.playActionId(child)?.let { playActionId ->
                        if (playActionId.contains("playRecordedFile", false)) {
                            child.actions?.tap?.action = "playRecordedFile"
                            child.tags?.remove("action:play")
                        }
                        // The target list for a compound id is created on first use and shared by
                        // all of that id's children.
                        if (BravoApp.audioTargets[child.compoundId] == null) {
                            BravoApp.audioTargets[child.compoundId!!] = ArrayList()
                        }
                        // Reuse the entry already registered for this component, if any
                        val existingEntry = (BravoApp.audioTargets[child.compoundId] as List<PlaybackTarget>?)?.firstOrNull {
                            it.id == child.id
                        }
                        // A child already registered under this compound id only gets its view
                        // refreshed. For example, rendering child b1 of compound c1 twice leaves
                        // one entry with the newer view. A child with no view gets a plain
                        // placeholder View.
                        if (existingEntry != null) {
                            existingEntry.view = child.view ?: View(AppContext.get())
                        } else {
                            (BravoApp.audioTargets[child.compoundId] as MutableList<PlaybackTarget>?)?.add(
                                PlaybackTarget(
                                    child.id ?: "",
                                    child.containerId ?: "",
                                    playActionId,
                                    child.view ?: View(AppContext.get())
                                )
                            )
                        }
                    }
                } else {
                    le.a_2.b("component.compoundId is null: %s", child.id)
                }
            }
            ComponentRenderer.afterRender(audioContainer, component, pageId)
        }

        /**
         * Renders a two-state component. Its normal, pressed and active layers are stacked in a
         * fixed-size frame, its initial state is chosen, it is registered in its group, and a
         * transparent overlay on top turns touches into state switches. The frame is added even
         * when states is null, but in that case nothing else happens.
         */
        private fun renderStatefulComponent(
            container: Container,
            host: Context?,
            pageId: String?,
            containerParent: FrameLayout,
            component: Component
        ) {
            val calculatedWidth = container.width
            val calculatedHeight = container.height
            // prepareStates runs before component.states is read below.
            ComponentRenderer.prepareStates(component)
            val dimensions = Resolver.styleOf(component.styleRef)?.dimensions
            val calc = LayoutMath.frameOf(
                dimensions,
                calculatedWidth,
                calculatedHeight,
                false,
                0,
                component.inBackground
            )
            val statefulContainer = FrameLayout(host!!)
            // Unlike the audio frame, this frame uses the computed width and height directly
            // instead of MATCH_PARENT.
            val params = FrameLayout.LayoutParams(calc.width, calc.height)
            LayoutMath.applyMargins(params, calc.margins, false)
            containerParent.addView(statefulContainer, params)
            // eventData is a snapshot of the component's fields at render time, handed to the
            // touch listener for every later touch.
            val eventData = ComponentInfo(
                pageId,
                component.containerId,
                component.title,
                component.actions,
                component.icon,
                component.tags,
                component.id,
                component.destination,
                component.requires,
                component.params
            )
            val states = component.states
            if (states != null) {
                // Layers are added in normal, pressed, active order, so a later state draws over
                // an earlier one.
                states.normal?.let {
                    ComponentRenderer.renderState(it, host, calc, statefulContainer, pageId)
                }
                states.pressed?.let {
                    ComponentRenderer.renderState(it, host, calc, statefulContainer, pageId)
                }
                states.active?.let {
                    ComponentRenderer.renderState(it, host, calc, statefulContainer, pageId)
                }
                // The initial state is chosen by precedence: the debug tag first, then the
                // notifications tag, then initialState, then a value match.
                val debugEnabled = ComponentRenderer.hasTag(component, "dev:enable-debug")
                val notificationsToggle = ComponentRenderer.hasTag(component, "enablenotifications")
                if (debugEnabled) {
                    // While troubleshooting is on and not expired, the switch shows active. Once
                    // the stored deadline has passed, a reset is scheduled with zero delay. A
                    // missing deadline reads as 0, so an enabled flag with no deadline is always
                    // treated as expired.
                    if (Prefs.isEnabled("troubleshooting_enabled")) {
                        if (System.currentTimeMillis() > Prefs.preferences.getLong(
                                "troubleshooting_enabled_UNTIL",
                                0L
                            )
                        ) {
                            BravoApp.runDelayed(0L, TroubleshootingReset(component))
                        } else {
                            ComponentRenderer.activate(component)
                        }
                    } else {
                        ComponentRenderer.deactivate(component)
                    }
                } else if (notificationsToggle) {
                    if (!BravoApp.notificationsEnabled) {
                        ComponentRenderer.deactivate(component)
                    } else {
                        ComponentRenderer.activate(component)
                    }
                } else {
                    // Only "active" activates the component. Any other initialState, such as
                    // "pressed", is stored as "default" and deactivated.
                    val initialState = component.initialState
                    if (initialState != null) {
                        component.state = initialState
                        if (initialState == "active") {
                            ComponentRenderer.activate(component)
                        } else {
                            if (initialState != "default") component.state = "default"
                            ComponentRenderer.deactivate(component)
                        }
                    } else {
                        // The component is active only when its value equals the active state's
                        // value. With no value and no initialState, neither activate nor
                        // deactivate is called here.
                        val value = component.value
                        if (value != null) {
                            if (states.active?.value == value) {
                                component.state = "active"
                                ComponentRenderer.activate(component)
                            } else {
                                component.state = "default"
                                ComponentRenderer.deactivate(component)
                            }
                        }
                    }
                }
                // afterRender gets a null view because the overlay that becomes component.view is
                // created afterwards.
                ComponentRenderer.afterRender(null, component, pageId)
                if (ComponentRenderer.isInGroup(component)) {
                    val groupIndex = ComponentGroups.index
                    // The group key is params.group, or "" when there is none, so all components
                    // without a group name share one bucket.
                    val positionKey: String = component.params?.group ?: ""
                    val eventIndex = GroupMember(component)
                    val positionMap = ComponentGroups.members
                    if (positionMap[positionKey] == null) {
                        positionMap[positionKey] = ArrayList()
                    }
                    val positionList = positionMap[positionKey] as MutableList<GroupMember>?
                    if (positionList != null) {
                        // Replace the entry for the same component, otherwise append
                        var found = false
                        // Entries are matched by component id, so rendering the same component
                        // twice replaces its entry instead of adding a second one.
                        for (i in positionList.indices) {
                            if (positionList[i].component.id == eventIndex.component.id) {
                                positionList[i] = eventIndex
                                found = true
                                break
                            }
                        }
                        if (!found) {
                            positionList.add(eventIndex)
                        }
                    }
                }
                // Transparent overlay that receives the touches for the state switch
                val touchOverlay = View(statefulContainer.context)
                touchOverlay.isClickable = true
                statefulContainer.addView(
                    touchOverlay,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
                // component.view now refers to this overlay, so code that reads the component's
                // view later gets the overlay and not a state layer.
                component.view = touchOverlay
                val containerId = component.containerId
                // Any state still unset at this point becomes "default" before the listener can
                // read it.
                if (component.state == null) {
                    component.state = "default"
                }
                touchOverlay.setOnTouchListener(
                    StateTouchListener(
                        component,
                        debugEnabled,
                        containerId,
                        container,
                        pageId,
                        eventData
                    )
                )
            }
        }

        @JvmStatic
        fun renderLayoutDefault(
            container: Container,
            host: Context?,
            pageId: String?,
            containerParent: FrameLayout,
            standalone: Boolean?
        ) {
            // Same as renderComponents, with extraHeight 0 and inBackground false.
            renderComponents(container, host, pageId, containerParent, standalone, 0, false)
        }

        /**
         * Sets the container's width and height from its style, adjusts parentView's layout params
         * to the kind of parent it sits in, then renders and wires the container. Backgrounds are
         * drawn before content, so content paints over them.
         */
        @JvmStatic
        fun layoutContainer(
            container: Container,
            parent: FragmentActivity?,
            context: Context,
            pageId: String?,
            parentView: FrameLayout,
            standalone: Boolean? = false,
            overrideScale: Float = 100.0F,
            opensHomePage: Boolean = true
        ) {
            val containerStyle: Style? = Resolver.styleFor(container.styleRef, standalone)
            // Without a resolved style, the width is 0.
            container.width = containerStyle?.let { StyleMetrics.width(it, overrideScale) } ?: 0
            var resolvedHeightToUse: Int = 0
            if (containerStyle != null) {
                val ignoresAspectRatio = container.tags?.let { UiHelper.ignoresAspectRatio(it) } ?: false
                val aspectRatio = containerStyle.aspectRatio
                if (aspectRatio != null && !ignoresAspectRatio) {
                    // The aspect ratio wins unless the tags say to ignore it. For example, width
                    // 360 with ratio 1.5 gives height 240.
                    resolvedHeightToUse = (StyleMetrics.width(containerStyle, overrideScale) / aspectRatio).toInt()
                } else {
                    // Otherwise heightPercent is a share of Screen.unitHeight. For example, 25
                    // percent of 800 gives 200, and with no percent the height is 0.
                    resolvedHeightToUse = containerStyle.heightPercent?.let { percent ->
                        (percent * Screen.unitHeight / 100.0f).toInt()
                    } ?: 0
                }
            }
            container.height = resolvedHeightToUse
            val lp = parentView.layoutParams
            // Must run after width and height are assigned, because measureTextHeight measures
            // against them; it yields the extra pixels an auto-height text needs.
            val textOverflow = if (containerStyle?.let { StyleMetrics.isAutoHeight(it) } == true) {
                measureTextHeight(container, context, pageId, container.width, container.height)
            } else {
                0
            }
            when {
                // In a flexbox parent the container does not grow, and its height includes the
                // text overflow.
                lp is FlexboxLayoutManager.LayoutParams -> {
                    lp.flexGrow = 0.0f
                    lp.width = container.width
                    lp.height = container.height + textOverflow
                    val containerDimensions = LayoutMath.marginsOf(containerStyle?.margin, lp.width)
                    LayoutMath.applyMargins(lp, containerDimensions, false)
                }
                // Carousel children, marked by isHorizontalCarousel, take the computed size
                // without the text overflow.
                lp is RecyclerView.LayoutParams && container.inCarousel == true -> {
                    lp.width = container.width
                    lp.height = container.height
                    val containerDimensions = LayoutMath.marginsOf(containerStyle?.margin, lp.width)
                    LayoutMath.applyMargins(lp, containerDimensions, false)
                }
                lp is FrameLayout.LayoutParams -> {
                    // -1 is MATCH_PARENT, so margins are computed with -1 as the reference width.
                    lp.width = -1
                    lp.height = -1
                    val containerDimensions = LayoutMath.marginsOf(containerStyle?.margin, -1)
                    LayoutMath.applyMargins(lp, containerDimensions, false)
                }
            }
            // The play link is registered before rendering, so the container's playlist entry
            // exists by the time its components render.
            registerComponentKey(container)
            renderChildBackgrounds(container, context, parentView, standalone, textOverflow, false)
            renderContainer(
                container = container,
                fragmentActivity = parent,
                context = context,
                pageId = pageId,
                viewGroup = parentView,
                standalone = standalone,
                extraHeight = textOverflow,
                inBackground = false
            )
            // The click listener is bound after rendering, so it sits on the finished parent view.
            bindClickListener(container, pageId, parentView)
            // A container with a null id is never treated as the current page.
            val containerIsRootPage = container.id?.let {
                it == Resolver.currentContainer()?.id
            }
            if (containerIsRootPage == true && opensHomePage) {
                val currentPage: Container? = Resolver.currentContainer()
                // Resets every stateful component of the current container before the home page
                // opens.
                currentPage?.components?.forEach { child ->
                    if (child.states != null) {
                        ComponentRenderer.deactivate(child)
                    }
                }
                // Picks the first page marked home whose type is not page:swipe. If there is none,
                // openPage receives null.
                val targetPageId = BravoApp.jsonApp
                    ?.app
                    ?.data
                    ?.pages
                    ?.firstOrNull { page ->
                        page.home == true && page.type != "page:swipe"
                    }
                    ?.id
                UiHelper.openPage(targetPageId)
            }
        }

        @JvmStatic
        fun getPlayActionLink(container: Container): String? {
            // This yields the play target of the first component that has a "play" action. It is
            // null when no component matches or the match has no actions.
            val playActionLink: String? = container.components?.firstOrNull { currentContainer ->
                ComponentRenderer.hasAction(currentContainer, "play")
            }
                ?.actions
                ?.let { playLink ->
                    ActionLinks.playTarget(playLink)
                }
            return playActionLink
        }

        @JvmStatic
        fun findComponentByTag(container: Container, componentId: String?): Component? {
            // Components with null tags never match; the first match in list order wins.
            val taggedComponent: Component? = container.components?.firstOrNull { component ->
                val componentTag = component.tags
                val hasTagId = componentTag?.let { tagValue ->
                    UiHelper.hasTag(componentId, tagValue)
                } ?: false
                hasTagId
            }
            return taggedComponent
        }

        /**
         * Finds the first component whose style is auto-height, lays out its text at that style,
         * and returns how far the text exceeds the component's frame height, or 0. For example, a
         * 180 px layout in a 120 px frame returns 60. context must be a BravoActivity or a
         * ContextWrapper around one, otherwise the casts throw.
         */
        @JvmStatic
        fun measureTextHeight(container: Container, context: Context?, currentPageId: String?, parentWidth: Int, parentHeight: Int): Int {
            val components = container.components ?: return 0
            for (component in components) {
                val containerStyle = Resolver.styleOf(component.styleRef)
                if (containerStyle != null && StyleMetrics.isAutoHeight(containerStyle)) {
                    val dimensions = LayoutMath.frameOf(containerStyle.dimensions, parentWidth, parentHeight, false, 0, false)
                    val textView = TextView(context)
                    TextStyler.apply(
                        textView,
                        null,
                        null,
                        containerStyle,
                        parentWidth,
                        parentHeight,
                        component.text,
                        null,
                        null,
                        component.anchor,
                        component.textFormat,
                        null,
                        null,
                        false
                    )
                    val baseContext = if (context !is BravoActivity) (context as ContextWrapper).baseContext else context
                    val activity = baseContext as BravoActivity
                    // The display size is what the TextView is measured against before its paint
                    // is read.
                    val display = activity.windowManager.defaultDisplay
                    val point = Point()
                    display.getSize(point)
                    textView.measure(point.x, point.y)
                    val paint = textView.paint
                    paint.isAntiAlias = true
                    // The font size is scaled per page and defaults to 16 when the style sets
                    // none.
                    val size = Resolver.scaledFontSize(currentPageId, containerStyle.fontSize ?: 16.0f)
                    // From API 28, a lineHeight percent becomes extra spacing over the font's own
                    // line spacing. For example, if the percent parses to 150 and the size is 16,
                    // the target is 24; font spacing of 19 leaves 5 extra.
                    val lineSpacingExtra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && containerStyle.lineHeight != null) {
                        val calculatedValue = paint.getFontMetricsInt(null)
                        UnitParser.parse(containerStyle.lineHeight) / 100.0f * size - calculatedValue
                    } else {
                        0.0f
                    }
                    // Anchored text is wrapped in a link tag, HTML text has right double quotes
                    // replaced with straight ones before parsing, and plain text is only
                    // localized, falling back to "".
                    val content: CharSequence = when {
                        component.anchor != null -> {
                            Html.fromHtml(
                                "<a href=" + component.anchor + ">" + component.text?.let { localizedText ->
                                    Texts.localized(localizedText)
                                }
                            )
                        }
                        component.textFormat == "html" -> {
                            Html.fromHtml(
                                component.text?.let { localizedText ->
                                    Texts.localized(localizedText)
                                }?.let { html ->
                                    html.replace("\u201d", "\"")
                                },
                                0
                            )
                        }
                        else -> component.text?.let { localizedText ->
                            Texts.localized(localizedText)
                        } ?: ""
                    }
                    // The text wraps at the component's frame width, including the font padding,
                    // so the height is comparable with the frame height.
                    val layout = StaticLayout.Builder.obtain(
                        content,
                        0,
                        content.length,
                        paint,
                        dimensions.width
                    )
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setLineSpacing(lineSpacingExtra, 1.0f)
                        .setIncludePad(true)
                        .build()
                    // Returns on the first auto-height component, so any later components are
                    // never measured.
                    return if (layout.getHeight() < dimensions.height) 0 else layout.getHeight() - dimensions.height
                }
            }
            return 0
        }

        /**
         * Stores the container's play link and creates an empty playlist for it on first sight; an
         * existing playlist is left untouched.
         */
        @JvmStatic
        fun registerComponentKey(container: Container) {
            val mediaId = getPlayActionLink(container)
            if (mediaId != null) {
                container.playLink = mediaId
                if (BravoApp.playlists[mediaId] == null) {
                    BravoApp.playlists[mediaId] = ArrayList()
                }
            }
        }

        @JvmStatic
        fun bindClickListener(container: Container, pageId: String?, parentView: FrameLayout) {
            val containerLogic = container
            // An empty link string does not count as a tap target.
            val hasTaps = (container.link != null && container.link?.length != 0) || container.tapAction != null
            // A listener is set when there is a link, a tap action or a click tag. The fallback
            // link is considered only in that case, and it replaces link only when
            // Parsers.isUsable accepts it.
            if (hasTaps || container.tags?.let { tagValue -> UiHelper.clickTag(tagValue) } != null) {
                parentView.setOnClickListener(
                    ContainerClickListener(container, pageId, parentView)
                )
                val f = containerLogic.fallbackLink
                if (f != null) {
                    val isValidFlag = Parsers.isUsable(f)
                    if (isValidFlag) {
                        containerLogic.link = containerLogic.fallbackLink
                    }
                }
            }
        }

        /**
         * A case-insensitive substring test over the tags. For example, "hero" matches a tag
         * "Hero-Banner". Null tags give false.
         */
        @JvmStatic
        fun hasStyleClass(container: Container, className: String): Boolean {
            val containerClass = container.tags
            val hasClass = containerClass?.any { classValue ->
                classValue.contains(className, true)
            } ?: false
            return hasClass
        }

        /**
         * Besides answering the question, this marks every child inCarousel when the answer is
         * true, which layoutContainer later relies on.
         */
        @JvmStatic
        fun isHorizontalCarousel(container: Container): Boolean {
            val containerStyle = container.params
            val hasHorizontalStyle = containerStyle?.animation == "horizontal"
            val hasChildren = container.children?.isNotEmpty() ?: false
            val hasHorizontalContainer = hasHorizontalStyle && hasChildren

            if (hasHorizontalContainer) {
                val children = container.children
                children?.let { childList ->
                    for (child in childList) {
                        child.inCarousel = true
                    }
                }
            }

            return hasHorizontalContainer
        }

        /**
         * True when U() returns a yc.f, or returns a wc.a0_2 whose Y() returns a yc.f; every other
         * result gives false.
         */
        @JvmStatic
        fun isLiteralNode(type: wc.g0_2): Boolean {
            val wrapper = type.U()
            if (wrapper is yc.f) {
                return true
            } else if (wrapper is wc.a0_2) {
                val inner = wrapper.Y()
                if (inner is yc.f) {
                    return true
                } else {
                    return false
                }
            } else {
                return false
            }
        }

        /**
         * An exact, case-sensitive type match.
         */
        @JvmStatic
        fun isSlider(container: Container): Boolean {
            val containerType = container.type
            return containerType == "container:slider"
        }

        /**
         * Missing params or a null loop value both count as no looping.
         */
        @JvmStatic
        fun isLoopEnabled(container: Container): Boolean {
            val containerStyle = container.params
            val loopEnabled = containerStyle?.loop == true
            return loopEnabled
        }

        /**
         * Activates the given component first, then deactivates every other component, matching by
         * id. With a null argument, components whose id is null are skipped and all others are
         * deactivated.
         */
        @JvmStatic
        fun setActiveComponent(container: Container, activeComponent: Component?) {
            if (activeComponent != null) {
                ComponentRenderer.activate(activeComponent)
            }
            container.components?.forEach { currentComponent ->
                if (currentComponent.id != activeComponent?.id) {
                    ComponentRenderer.deactivate(currentComponent)
                }
            }
        }

        /**
         * The two defaults use different units: a missing page scale counts as 100, and a missing
         * container scale counts as 1. For example, page 80 with container 1.5 gives 1.2, and both
         * missing gives 1.0.
         */
        @JvmStatic
        fun computeSliderScale(container: Container, pageId: String?): Float {
            val pageStyle = Resolver.pageOf(pageId)
            val pageStyleValue = pageStyle?.styleRef
            val pageStyleProperty = Resolver.styleOf(pageStyleValue)
            val pageScale = pageStyleProperty?.scale ?: 100.0f
            val containerStyleValue = container.styleRef
            val containerStyleProperty = Resolver.styleOf(containerStyleValue)
            val containerScale = containerStyleProperty?.scale ?: 1.0f
            val scaleFactor = (pageScale * containerScale) / 100.0f
            return scaleFactor
        }

        /**
         * For arity 1, the result is true only when FIPS-only mode is off. For any other arity, it
         * is true when that mode is off; when it is on, the result comes from asking Conscrypt by
         * reflection whether it is a BoringSSL FIPS build.
         */
        @JvmStatic
        fun isFipsCompatible(arity: Int): Boolean {
            val result = when (arity) {
                1 -> {
                    val param = FipsStatus.fipsOnly()
                    !param
                }
                else -> {
                    var checkResult = true
                    val param3 = FipsStatus.fipsOnly()
                    if (param3) {
                        var fipsBuildCall: Boolean? = false
                        try {
                            fipsBuildCall = Class.forName("org.conscrypt.Conscrypt")
                                .getMethod("isBoringSslFIPSBuild")
                                .invoke(null as Any?, *emptyArray<Any?>()) as Boolean?
                        } catch (args: Exception) {
                            // If Conscrypt is absent or lacks the check, the failure is logged at
                            // INFO level.
                            FipsStatus.logger.logp(
                                Level.INFO,
                                "com.google.crypto.tink.config.internal.TinkFipsUtil",
                                "checkConscryptIsAvailableAndUsesFipsBoringSsl",
                                "Conscrypt is not available or does not support checking for FIPS build."
                            )
                        }
                        checkResult = fipsBuildCall!!
                    }
                    checkResult
                }
            }
            return result
        }

    }

    /**
     * Returns the value of the FlagValues obtained from the default flag supplier; the result must
     * be a FlagValues or the cast throws.
     */
    override fun supply(): Any? {
        val flags = FlagRegistry.flags
        return (FlagDefaults.instance.supplier.obtain() as FlagValues).value()
    }

    /**
     * Delegates component creation to the registrar's lambda, passing the lookup through
     * unchanged.
     */
    override fun create(lookup: ComponentLookup): Any? {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(lookup)
    }

    @Throws(GeneralSecurityException::class)
    override fun build(key: CryptoKey): Any {
        // The cast makes any key that is not KeyData throw ClassCastException; the returned
        // primitive is built without reading the key.
        key as KeyData
        return CryptoPrimitive()
    }
}
