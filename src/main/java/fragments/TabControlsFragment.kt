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
import lookup.Resolver

// The tab bar: one item per (title, icon) of items; a tap calls onSelect with the item's index.
class TabControlsFragment : Fragment() {
    var onSelect: ((Int) -> Unit)? = null
    var items: List<ga.i_2<String?, String?>> = emptyList()
    var controlsContainerId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val bar = LinearLayout(ctx)
        items.forEachIndexed { index, item ->
            val tab = TextView(ctx)
            tab.text = item.a
            tab.gravity = Gravity.CENTER
            item.b?.let { Resolver.icons[it] }?.let {
                tab.setCompoundDrawablesWithIntrinsicBounds(null, BitmapDrawable(ctx.resources, it), null, null)
            }
            tab.setOnClickListener { onSelect?.invoke(index) }
            bar.addView(tab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        return bar
    }
}
