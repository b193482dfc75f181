package support

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import adapters.SliderAdapter
import app.action.ActionFactory
import app.previewer.render.ContainerRenderer
import com.appfoundry.previewer.BravoApp
import com.appfoundry.previewer.activities.BravoActivity
import com.appfoundry.previewer.model.Actions
import com.appfoundry.previewer.model.Component
import com.appfoundry.previewer.model.Container
import com.appfoundry.previewer.model.Style
import com.onesignal.Frame
import com.onesignal.LayoutMath
import com.onesignal.ComponentRenderer
import helpers.ActionUrls
import models.ComponentInfo
import state.ComponentGroups
import state.Prefs
import state.Screen
import units.UnitParser
import kotlin.jvm.internal.Ref

object StyleMetrics {
    // The style's width ("N%" of the screen or N dp; the screen's by default) at scale percent.
    @JvmStatic
    fun width(style: Style, scale: Float): Int =
        ((UnitParser.resolve(style.dimensions?.width, Screen.width) ?: Screen.width.toFloat()) * scale / 100f).toInt()

    // The frame a BorderView draws: the style's frame within parentWidth x parentHeight, with its
    // border.
    @JvmStatic
    fun border(style: Style, parentWidth: Int, parentHeight: Int, inBackground: Boolean): Frame {
        val styleFrame = LayoutMath.frameOf(style.dimensions, parentWidth, parentHeight, false, 0, inBackground)
        return Frame(styleFrame.width, styleFrame.height, styleFrame.margins, style.border)
    }

    // A height of "auto" grows with the text.
    @JvmStatic
    fun isAutoHeight(style: Style): Boolean = style.dimensions?.height?.trim().equals("auto", true)
}

object Parsers {
    // "#RGB", "#RRGGBB", "#AARRGGBB" or a colour name; null when it does not parse.
    @JvmStatic
    fun parseColor(value: String): Int? = try {
        val trimmed = value.trim()
        // A short "#RGB" is widened to "#RRGGBB" by doubling each digit.
        val colorString = if (trimmed.length == 4 && trimmed[0] == '#') {
            "#" + trimmed.drop(1).map { "$it$it" }.joinToString("")
        } else {
            trimmed
        }
        Color.parseColor(colorString)
    } catch (e: RuntimeException) {
        null
    }

    // A link is usable when it has at least one non-whitespace character; an empty link or one of
    // only spaces, tabs or line breaks is not.
    @JvmStatic
    fun isUsable(link: String): Boolean = link.isNotBlank()
}

object ActionLinks {
    // The media a play action plays.
    @JvmStatic
    fun playTarget(actions: Actions): String? = ActionUrls.getUrl(actions)
}

object Carousels {
    // Fills the RecyclerView with one item per child container, horizontally.
    @JvmStatic
    fun bind(
        recyclerView: RecyclerView,
        activity: FragmentActivity?,
        pageId: String?,
        children: List<Container>?,
        standalone: Boolean?,
        decoration: RecyclerView.ItemDecoration?,
        horizontal: Boolean,
        reverse: Boolean,
        scale: Float,
        snap: Boolean,
        nestedScrolling: Boolean,
        fixedSize: Boolean
    ) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = SliderAdapter(activity, pageId, children, standalone, false, scale, null, null)
    }
}

// Posted once; from then on moves the carousel one item on every interval while it is shown.
class CarouselAutoScroll(
    private val recyclerView: RecyclerView,
    ref: Ref.ObjectRef<Any?>,
    private val looping: Boolean,
    private val handler: Handler,
    private val intervalMs: Long
) : Runnable {
    private var started = false
    private var position = 0

    override fun run() {
        if (started) {
            if (!recyclerView.isAttachedToWindow) return
            val count = recyclerView.adapter?.itemCount ?: 0
            // Past the last item a looping carousel starts over; any other one stops scrolling.
            if (position + 1 < count) {
                position += 1
            } else if (looping) {
                position = 0
            } else {
                return
            }
            recyclerView.smoothScrollToPosition(position)
        }
        started = true
        handler.postDelayed(this, intervalMs)
    }
}

// Posted once; from then on turns the slider one page on every interval while it is shown.
class SliderAutoScroll(
    private val adapter: SliderAdapter,
    ref: Ref.ObjectRef<Any?>,
    private val looping: Boolean,
    private val pager: ViewPager2,
    private val handler: Handler,
    private val intervalMs: Long
) : Runnable {
    private var started = false

    override fun run() {
        if (started) {
            if (!pager.isAttachedToWindow) return
            val next = pager.currentItem + 1
            // Past the last page a looping slider jumps back to the first; any other one stops
            // turning.
            if (next < adapter.itemCount) {
                pager.currentItem = next
            } else if (looping) {
                pager.setCurrentItem(0, false)
            } else {
                return
            }
        }
        started = true
        handler.postDelayed(this, intervalMs)
    }
}

// Switches a stateful component on touch: pressed while down, then active/default on release.
// A grouped component becomes the only active one of its group; the debug and notifications
// toggles store their new state. After the switch, the component's action is built from info and
// handed to the activity.
class StateTouchListener(
    private val component: Component,
    private val debugEnabled: Boolean,
    containerId: String?,
    container: Container,
    pageId: String?,
    private val info: ComponentInfo
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> component.states?.pressed?.let { ComponentRenderer.show(component, it) }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled touch shows the state the component had before it.
                if (component.state == "active") {
                    ComponentRenderer.activate(component)
                } else {
                    ComponentRenderer.deactivate(component)
                }
            }
            MotionEvent.ACTION_UP -> {
                val grouped = ComponentRenderer.isInGroup(component)
                val active = grouped || component.state != "active"
                // A grouped component always becomes active; any other one toggles.
                if (active) {
                    ComponentRenderer.activate(component)
                } else {
                    ComponentRenderer.deactivate(component)
                }
                if (grouped) {
                    val members = ComponentGroups.members[component.params?.group ?: ""] ?: emptyList()
                    members.forEach {
                        if (it.component.id != component.id) {
                            ComponentRenderer.deactivate(it.component)
                        }
                    }
                }
                // The debug toggle stores its new state, which ends one hour from now.
                if (debugEnabled) {
                    Prefs.preferences.edit().putBoolean("troubleshooting_enabled", active)
                        .putLong("troubleshooting_enabled_UNTIL", System.currentTimeMillis() + 3_600_000L).apply()
                }
                if (ComponentRenderer.hasTag(component, "enablenotifications")) {
                    BravoApp.notificationsEnabled = active
                }
                val action = ActionFactory.createAction(
                    info.actions, info.pageId, info.containerId, null, info.destination, null, info.tags,
                    info.id, info.title, view, null, null, info.requires, info.params
                )
                (view.context as? BravoActivity)?.perform(action)
                view.performClick()
            }
        }
        return true
    }
}

// Makes the tapped tab the active component of the tabs-controls container.
class TabSelectionHandler(private val container: Container) : (Int) -> Unit {
    override fun invoke(index: Int) {
        ContainerRenderer.setActiveComponent(container, container.components?.getOrNull(index))
    }
}

// Ends a troubleshooting state whose time is up.
class TroubleshootingReset(private val component: Component) : Runnable {
    override fun run() {
        Prefs.preferences.edit().putBoolean("troubleshooting_enabled", false)
            .remove("troubleshooting_enabled_UNTIL").apply()
        ComponentRenderer.deactivate(component)
    }
}
