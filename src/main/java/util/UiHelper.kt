package util

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast
import app.preview.ComponentUtils
import com.appfoundry.previewer.activities.BravoActivity
import com.appfoundry.previewer.model.Page
import data.NavigationFlags
import pages.PageRepository
import kotlin.concurrent.thread

object UiHelper {
    // The activity that shows the pages.
    @JvmField
    var activity: BravoActivity? = null

    @JvmStatic
    fun openPage(pageId: String?) {
        val currentActivity = activity ?: return
        PageRepository.findById(pageId)?.let { navigateToPage(currentActivity, it) }
    }

    // Shows the page; a page with a url is loaded first, off the main thread, and what that gives
    // (the page, an error page, the offline page) is shown. The page already showing stays as it is.
    @JvmStatic
    fun navigateToPage(activity: BravoActivity, page: Page) {
        if (NavigationFlags.openPageIds.lastOrNull() == page.id) {
            return
        }
        if (page.url == null) {
            activity.showPage(page)
        } else {
            thread {
                val loadedPage = PageRepository.load(page)
                // A load that gives no page (e.g. when no offline page is defined) shows nothing.
                if (loadedPage != null) {
                    activity.runOnUiThread { activity.showPage(loadedPage) }
                }
            }
        }
    }

    @JvmStatic
    fun showToast(context: Context, res: Int, suffix: String) {
        Toast.makeText(context, context.getString(res) + suffix, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showFormattedToast(context: Context, format: String, vararg args: Any?) {
        Toast.makeText(context, String.format(format, *args), Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showAlert(context: Context, res: Int, title: String?) = showAlert(context, context.getString(res), title)

    @JvmStatic
    fun showAlert(context: Context, message: String?, title: String?) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    // Tags that size a container to the screen rather than to its aspect ratio.
    @JvmStatic
    fun ignoresAspectRatio(tags: List<String>) = ComponentUtils.hasFullscreenOrRatio(tags)

    @JvmStatic
    fun hasTag(tag: String?, tags: List<String>) = tag != null && ComponentUtils.containsItem(tag, tags)

    // The "action:…" tag that makes a container tappable, null without one.
    @JvmStatic
    fun clickTag(tags: List<String>): String? = ComponentUtils.findActionItem(tags)
}
