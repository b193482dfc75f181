package lookup

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.appfoundry.previewer.BravoApp
import com.appfoundry.previewer.model.Asset
import com.appfoundry.previewer.model.Container
import com.appfoundry.previewer.model.Page
import com.appfoundry.previewer.model.Style
import events.IconFetchedEvent
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import pages.PageRepository
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

// Styles, assets and pages of the current app, or of the built-in standalone app when standalone.
object Resolver {
    // Tab icons fetched by prefetchIcon, by icon reference.
    @JvmField
    val icons: MutableMap<String, Bitmap> = ConcurrentHashMap()

    @JvmStatic
    fun currentContainer(): Container? = PageRepository.currentContainer()

    @JvmStatic
    fun styleOf(id: String?): Style? = PageRepository.findStyle(id)

    @JvmStatic
    fun pageOf(id: String?): Page? = PageRepository.findPage(id)

    @JvmStatic
    fun styleFor(id: String?, standalone: Boolean?): Style? = PageRepository.findStyle(id, standalone)

    @JvmStatic
    fun assetFor(id: String?, standalone: Boolean?): Asset? =
        PageRepository.contentOf(standalone)?.assets?.firstOrNull { it.id == id }

    // Fetches an icon (an asset id or a URL) in the background into icons, and says when it is there.
    @JvmStatic
    fun prefetchIcon(icon: String?) {
        if (icon == null || icons.containsKey(icon)) return
        val url = assetFor(icon, false)?.url ?: icon
        if (!url.startsWith("http")) return
        thread {
            try {
                BravoApp.httpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val bytes = response.body?.bytes()
                    // A missing body, or one that does not decode to a bitmap, stores nothing and
                    // sends no event.
                    val bitmap = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                    if (bitmap != null) {
                        icons[icon] = bitmap
                        EventBus.getDefault().post(IconFetchedEvent(icon))
                    }
                }
            } catch (e: Exception) {
                le.a_2.b("icon %s: %s", icon, e.toString())
            }
        }
    }

    // A font size in pixels: size sp at the scale (percent, default 100) of the page's style.
    @JvmStatic
    fun scaledFontSize(pageId: String?, size: Float): Float {
        val scale = styleOf(pageOf(pageId)?.styleRef)?.scale ?: 100f
        @Suppress("DEPRECATION")
        return size * Resources.getSystem().displayMetrics.scaledDensity * scale / 100f
    }
}
