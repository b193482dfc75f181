package adapters

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.previewer.render.ContainerRenderer
import com.appfoundry.previewer.model.Container

// One page per child container, each laid out by ContainerRenderer.layoutContainer at scale
// (1 = 100 %). With loop on, the pages go on past the last child (position modulo the count).
class SliderAdapter(
    private val activity: FragmentActivity?,
    private val pageId: String?,
    private val children: List<Container>?,
    private val standalone: Boolean?,
    private val loop: Boolean,
    private val scale: Float,
    pageWidth: Int?,
    pageHeight: Int?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        val childCount = children?.size ?: 0
        // A looping slider of a single child does not loop.
        return if (loop && childCount > 1) Int.MAX_VALUE else childCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val frame = FrameLayout(parent.context)
        frame.layoutParams = RecyclerView.LayoutParams(-1, -1)
        return object : RecyclerView.ViewHolder(frame) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val list = children ?: return
        val frame = holder.itemView as FrameLayout
        frame.removeAllViews()
        ContainerRenderer.layoutContainer(
            list[position % list.size], activity, frame.context, pageId, frame, standalone, scale * 100f, false
        )
    }
}
