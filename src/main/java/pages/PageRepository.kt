package pages

import app.action.RemotePages
import com.appfoundry.previewer.BravoApp
import com.appfoundry.previewer.model.Container
import com.appfoundry.previewer.model.Content
import com.appfoundry.previewer.model.JsonApp
import com.appfoundry.previewer.model.Page
import com.appfoundry.previewer.model.Style
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.FutureTask

// Looks up the pages and styles of the current app and of the built-in (standalone) app.
object PageRepository {
    // The root container of the page showing; set by the code that shows a page.
    @JvmField
    var rootContainer: Container? = null

    private fun pages(app: JsonApp?) = app?.app?.data?.pages.orEmpty()

    @JvmStatic
    fun currentContainer(): Container? = rootContainer

    @JvmStatic
    fun currentAppName(): String? = BravoApp.jsonApp?.app?.name

    // A page by id: the current app's pages are searched first, then the standalone app's.
    @JvmStatic
    fun findById(id: String?): Page? {
        val pages = pages(BravoApp.jsonApp) + pages(BravoApp.standaloneApp)
        return pages.firstOrNull { it.id == id }
    }

    // A built-in page by key: only the standalone app is searched.
    @JvmStatic
    fun findByKey(key: String?): Page? {
        return pages(BravoApp.standaloneApp).firstOrNull { it.key == key }
    }

    // The current app's own page for a key (it overrides the built-in one): only the current app
    // is searched.
    @JvmStatic
    fun findOverrideByKey(key: String?): Page? {
        return pages(BravoApp.jsonApp).firstOrNull { it.key == key }
    }

    // By id in the current app, then in the standalone app; else by key in the standalone app.
    @JvmStatic
    fun getPage(idOrKey: String?): Page? {
        return findById(idOrKey) ?: findByKey(idOrKey)
    }

    // A page by id: only the current app is searched.
    @JvmStatic
    fun findPage(id: String?): Page? {
        return pages(BravoApp.jsonApp).firstOrNull { it.id == id }
    }

    // The page the app opens on: its first page marked home, else its first page.
    @JvmStatic
    fun homePage(): Page? {
        val pages = pages(BravoApp.jsonApp)
        return pages.firstOrNull { it.home == true } ?: pages.firstOrNull()
    }

    // The styles and assets of the current app, or of the standalone app when standalone.
    @JvmStatic
    fun contentOf(standalone: Boolean?): Content? {
        val app = if (standalone == true) BravoApp.standaloneApp else BravoApp.jsonApp
        return app?.content
    }

    // A style by id: from the current app, or from the standalone app when standalone.
    @JvmStatic
    @JvmOverloads
    fun findStyle(ref: String?, standalone: Boolean? = false): Style? {
        return contentOf(standalone)?.styles?.firstOrNull { it.id == ref }
    }

    // The loads that preload started, by URL, until the page is opened.
    private val preloads = ConcurrentHashMap<String, FutureTask<Page?>>()

    // Loads the remote page with this URL in the background, so it is ready when opened.
    // Only the current app's pages are searched.
    @JvmStatic
    fun preload(url: String?) {
        val page = pages(BravoApp.jsonApp).firstOrNull { url != null && it.url == url } ?: return
        val load = FutureTask { RemotePages.fetchRemotePage(page) }
        // A URL already loading keeps its load; no second request starts.
        if (preloads.putIfAbsent(url!!, load) == null) {
            Thread(load).start()
        }
    }

    // Loads a remote page, off the main thread: waits for the load that preload started for its
    // URL, else makes one request.
    @JvmStatic
    fun load(page: Page): Page? {
        val preloaded = page.url?.let { preloads.remove(it) }
        if (preloaded != null) {
            return preloaded.get()
        } else {
            return RemotePages.fetchRemotePage(page)
        }
    }

    @JvmStatic
    fun addSuppressed(exception: Throwable, suppressed: Throwable) = exception.addSuppressed(suppressed)
}
