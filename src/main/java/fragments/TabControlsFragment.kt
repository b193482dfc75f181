package fragments

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import events.IconFetchedEvent
import lookup.Resolver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// The tab bar: one item per (title, icon) of items; a tap calls onSelect with the item's index.
// An icon shows as soon as Resolver has it, also when it arrives after the bar is built.
class TabControlsFragment : Fragment() {
    var onSelect: ((Int) -> Unit)? = null
    var items: List<Pair<String?, String?>> = emptyList()
    var controlsContainerId: String? = null
    private val tabs = ArrayList<TextView>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflaterContext = inflater.context
        val bar = LinearLayout(inflaterContext)
        tabs.clear()
        items.forEachIndexed { index, item ->
            val tab = TextView(inflaterContext)
            tab.text = item.first
            tab.gravity = Gravity.CENTER
            tab.setOnClickListener { onSelect?.invoke(index) }
            bar.addView(tab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            tabs.add(tab)
        }
        showIcons()
        EventBus.getDefault().register(this)
        return bar
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    // Icons arrive on a background thread; they are shown on the main thread.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIconFetched(event: IconFetchedEvent) {
        showIcons()
    }

    // Puts each icon that Resolver has fetched above its tab's title.
    private fun showIcons() {
        items.forEachIndexed { index, item ->
            val icon = item.second?.let { Resolver.icons[it] }
            val tab = tabs[index]
            if (icon != null && tab.compoundDrawables[1] == null) {
                tab.setCompoundDrawablesWithIntrinsicBounds(null, BitmapDrawable(tab.resources, icon), null, null)
            }
        }
    }
}
