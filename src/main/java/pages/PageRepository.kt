package pages

import app.action.RemotePages
import com.appfoundry.previewer.BravoApp
import com.appfoundry.previewer.model.Container
import com.appfoundry.previewer.model.JsonApp
import com.appfoundry.previewer.model.Page
import com.appfoundry.previewer.model.Style
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.FutureTask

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

    // The page the app opens on: its first page marked home, else its first page.
    @JvmStatic fun homePage(): Page? {
        val pages = pages(BravoApp.jsonApp)
        return pages.firstOrNull { it.home == true } ?: pages.firstOrNull()
    }

    // The styles and assets of the current app, or of the standalone app when standalone.
    @JvmStatic fun contentOf(standalone: Boolean?) = (if (standalone == true) BravoApp.standaloneApp else BravoApp.jsonApp)?.content

    @JvmStatic @JvmOverloads fun findStyle(ref: String?, standalone: Boolean? = false): Style? =
        contentOf(standalone)?.styles?.firstOrNull { it.id == ref }

    // The loads that preload started, by URL, until the page is opened.
    private val preloads = ConcurrentHashMap<String, FutureTask<Page?>>()

    // Loads the remote page with this URL in the background, so it is ready when opened.
    @JvmStatic fun preload(url: String?) {
        val page = pages(BravoApp.jsonApp).firstOrNull { url != null && it.url == url } ?: return
        val load = FutureTask { RemotePages.fetchRemotePage(page) }
        if (preloads.putIfAbsent(url!!, load) == null) Thread(load).start()
    }

    // Loads a remote page, off the main thread: waits for the load that preload started for its
    // URL, else makes one request.
    @JvmStatic fun load(page: Page): Page? {
        val preloaded = page.url?.let { preloads.remove(it) }
        return if (preloaded != null) preloaded.get() else RemotePages.fetchRemotePage(page)
    }

    @JvmStatic fun addSuppressed(t: Throwable, suppressed: Throwable) = t.addSuppressed(suppressed)
}
