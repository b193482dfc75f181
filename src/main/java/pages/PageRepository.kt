package pages

import app.action.RemotePages
import com.appfoundry.previewer.BravoApp
import com.appfoundry.previewer.model.Container
import com.appfoundry.previewer.model.JsonApp
import com.appfoundry.previewer.model.Page
import com.appfoundry.previewer.model.Style

// Looks up the pages and styles of the current app and of the built-in (standalone) app.
object PageRepository {
    // The root container of the page showing; set by the code that shows a page.
    @JvmField var rootContainer: Container? = null

    private fun pages(app: JsonApp?) = app?.app?.data?.pages.orEmpty()

    @JvmStatic fun currentContainer(): Container? = rootContainer

    @JvmStatic fun currentAppName(): String? = BravoApp.jsonApp?.app?.name

    // A page of the current app, else of the standalone app.
    @JvmStatic fun findById(id: String?): Page? =
        (pages(BravoApp.jsonApp) + pages(BravoApp.standaloneApp)).firstOrNull { it.id == id }

    @JvmStatic fun findByKey(key: String?): Page? = pages(BravoApp.standaloneApp).firstOrNull { it.key == key }

    @JvmStatic fun findOverrideByKey(key: String?): Page? = pages(BravoApp.jsonApp).firstOrNull { it.key == key }

    @JvmStatic fun getPage(idOrKey: String?): Page? = findById(idOrKey) ?: findByKey(idOrKey)

    @JvmStatic fun findPage(id: String?): Page? = pages(BravoApp.jsonApp).firstOrNull { it.id == id }

    // The styles and assets of the current app, or of the standalone app when standalone.
    @JvmStatic fun contentOf(standalone: Boolean?) = (if (standalone == true) BravoApp.standaloneApp else BravoApp.jsonApp)?.content

    @JvmStatic @JvmOverloads fun findStyle(ref: String?, standalone: Boolean? = false): Style? =
        contentOf(standalone)?.styles?.firstOrNull { it.id == ref }

    // Loads the remote page with this URL in the background, so it is ready when opened.
    @JvmStatic fun preload(url: String?) {
        val page = pages(BravoApp.jsonApp).firstOrNull { url != null && it.url == url } ?: return
        Thread { RemotePages.fetchRemotePage(page) }.start()
    }

    @JvmStatic fun addSuppressed(t: Throwable, suppressed: Throwable) = t.addSuppressed(suppressed)
}
