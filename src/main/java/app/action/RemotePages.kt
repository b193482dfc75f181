/*
 * Fetches a page definition over HTTP and turns the reply into one of four results: the merged
 * live page, a filled-in error page, the offline page, or null after an event is posted on the
 * default EventBus. fetchRemotePage drives the flow. It calls fetchPageResponse, parses the body
 * with ConfigJsonParser, and then routes by the tests isUnauthorizedResponse and isServerErrorPage
 * to either applyBoundJson or buildErrorPage. Pages are taken from PageRepository and changed in
 * place, so any later lookup of the same page sees the new containers, texts and isStandalone
 * flag. The object also holds small list, range-check and deque helpers used independently of this
 * flow.
 */
package app.action

import android.location.Location
import com.appfoundry.previewer.BravoApp
import com.appfoundry.previewer.model.BoundJsonResponse
import com.appfoundry.previewer.model.JsonApp
import com.appfoundry.previewer.model.Page
import com.appfoundry.previewer.model.ResponseBody
import com.codelesslabs.fitness.R
import core.FeatureFlags
import core.appContext
import data.ConfigJsonParser
import data.NavigationFlags
import events.ReloadEvent
import events.SessionExpiredEvent
import events.UnauthorizedEvent
import pages.PageRepository
import store.AppStore
import textutil.containsIgnoreCase
import util.StringUtils
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import org.greenrobot.eventbus.EventBus
import java.net.UnknownHostException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections

object RemotePages : l8.j_2, m5.c1_2 {

    // Forwards every value received from the channel to the collector until the channel is closed
    suspend fun emitAllFromChannel(collector: kd.f<Any?>, channel: jd.p_2<Any?>, consume: Boolean) {
        // A collector of type kd.q0_2 is rejected with NullPointerException before anything is
        // read from the channel.
        if (collector is kd.q0_2) throw NullPointerException()
        var cause: Throwable? = null
        try {
            while (true) {
                // Each pass takes one holder. A jd.i_2.a_2 holder ends the loop, and if it carries
                // a throwable in a, that is thrown instead. Any other holder goes through jd.i_2.a
                // before it is emitted.
                val holder = channel.g().a
                if (holder is jd.i_2.a_2) {
                    holder.a?.let { throw it }
                    break
                }
                jd.i_2.a(holder)
                collector.emit(holder)
            }
        } catch (e: Throwable) {
            // The failure, including one thrown from a terminal holder, is kept so the finally
            // block can hand it to se.b.
            cause = e
            throw e
        } finally {
            // se.b runs only when consume is true. It runs on normal completion with a null cause
            // and on failure with the recorded throwable.
            if (consume) se.b(channel, cause)
        }
    }

    /**
     * Returns null when there is no page or URL, or after an auth event is posted. It returns the
     * updated page when the reply is accepted, and otherwise an error or offline page, which can
     * itself be null if the repository lacks it.
     */
    fun fetchRemotePage(inPage: Page?, locationInjected: Location? = null, isModal: Boolean = false): Page? {
        if (inPage == null) return null
        // modalUrl is used only for modal requests that have one. Otherwise the normal url is
        // used, even when isModal is true.
        val url = if (isModal && inPage.modalUrl != null) inPage.modalUrl else inPage.url
        var resultPage: Page? = null
        var json: String? = ""
        val defaultErrorString = appContext().getString(R.string.remote_page_generic_error)
        if (url == null) return resultPage
        else {
            try {
                // Blocks until the reply arrives, and any exception it throws lands in the catch
                // blocks below.
                val response = fetchPageResponse(url, locationInjected, inPage)
                json = response.body?.string()
                var exceptionMessage: StringBuilder? = null
                // A null body skips parsing and goes straight to the generic error page with the
                // default message.
                if (json == null) {
                    exceptionMessage = StringBuilder()
                    exceptionMessage.append(defaultErrorString)
                    exceptionMessage.append(". response.body?.string() is null. Version name = 3")
                } else {
                    // Deserialize the bound JSON response
                    val boundJsonResponse = ConfigJsonParser.shared.parseBoundJson(json)
                    if (boundJsonResponse != null) {
                        // A reply that passes this test is merged into the app. Any exception
                        // thrown while merging is turned into an error page by the general catch.
                        if (isUnauthorizedResponse(response.code, boundJsonResponse)) {
                            return applyBoundJson(boundJsonResponse, inPage, isModal)
                        }
                        // A 401, from either the HTTP code or the parsed body, counts as a login
                        // error only while there is no session. A login error skips the error page
                        // and falls through to the event handling below with exceptionMessage
                        // still null.
                        val isLoginError = (response.code == 401 || boundJsonResponse.body?.statusCode == 401) && !FeatureFlags.hasSession()
                        if (!isLoginError) {
                            // Only a logged-in 500 on one of the two listed pages triggers the
                            // reload. Every other non-login failure becomes an error page, using
                            // the HTTP response converted by toErrorBody when the parsed body is
                            // absent.
                            if(isServerErrorPage(response.code, boundJsonResponse, inPage)){
                                handleLoginError(inPage)
                                return null
                            } else {
                                resultPage = buildErrorPage(response.code, boundJsonResponse.body ?: response.toErrorBody(), null)
                                return resultPage
                            }
                        }
                    } else {
                        le.a_2.b(
                            "Exception in RemotePages.getRemoteJson: %s. %s. %s. Version name = %s",
                            defaultErrorString,
                            "Bound Json from response is null",
                            json,
                            "3"
                        )

                        // present addtion error message
                        if (!(json ?: "").contains("{\"statusCode\":401", false)) {
                            // Reached when parsing failed and the raw text does not hold the 401
                            // status marker. The raw JSON is appended so it shows on the error
                            // page. With the marker present, exceptionMessage stays null and the
                            // unauthorized branch runs.
                            exceptionMessage = StringBuilder()
                            exceptionMessage.append(defaultErrorString)
                            exceptionMessage.append(". ${json}")
                        } else {
                            // We present the typical unauthorized error but still log it
                            le.a_2.b(
                                "Exception in RemotePages.getRemoteJson: %s. %s. Version name = %s",
                                "SOMEHOW, boundJson was null, but still we got an alledgedly correct json response (second case of Bound Json from response is null)",
                                json,
                                "3"
                            )
                        }
                    }
                    if (exceptionMessage == null) {
                        // Unauthorized: decide which event brings the user back
                        le.a_2.b("Unauthorized Error in app: %s, for page: %s", PageRepository.currentAppName(), inPage.id)
                        // A user who is neither logged in nor a guest gets an unauthorized or
                        // reload event. Anyone else gets SessionExpiredEvent. Every path here
                        // returns null.
                        if (!FeatureFlags.isLoggedIn() && !FeatureFlags.isGuest()) {
                            val openPageIds = NavigationFlags.openPageIds
                            // "Nothing behind" means no open pages, or a single open page whose
                            // containers are null or empty, or whose id is not found. Two or more
                            // open pages always count as something behind.
                            val hasNoPageBehind = if (openPageIds.isEmpty()) {
                                true
                            } else if (openPageIds.size == 1) {
                                PageRepository.findById(openPageIds[0] as String)?.containers.isNullOrEmpty()
                            } else {
                                false
                            }
                            // With nothing to fall back to, UnauthorizedEvent is posted. Otherwise
                            // ReloadEvent with code 1 is posted, and both carry the app name and
                            // page name.
                            val event: Any = if (hasNoPageBehind) {
                                UnauthorizedEvent("Unauthorized Error in app: ${PageRepository.currentAppName()}, for page: ${inPage.name}")
                            } else {
                                ReloadEvent(1, "Unauthorized Error in app: ${PageRepository.currentAppName()}, for page: ${inPage.name}")
                            }
                            EventBus.getDefault().post(event)
                            return null
                        }
                        EventBus.getDefault().post(SessionExpiredEvent())
                        return null
                    }
                }
                // Only reached with a message built above, because the null-message case has
                // already returned.
                resultPage = buildErrorPage(null, null, if (exceptionMessage != null) exceptionMessage.toString() else null)
            } catch (e: UnknownHostException) {
                // handles no connection case
                BravoApp.logEvent("Error", "No Connection", null)
                le.a_2.b("getRemoteJson: possible no connection exception %s : %s", inPage?.id, e.localizedMessage)
                val noConnImg = "dev:noConnectionImage"
                val noConnectionCode = "error:noConnection"
                // The offline page is looked up by key and may be null, in which case null is
                // returned.
                val offlinePage = PageRepository.findByKey(noConnectionCode)
                if (offlinePage != null) {
                    // show the trex offline image on the first matching component
                    run containers@{
                        // Only the first matching component across all containers is switched to
                        // the local image, because return@containers leaves the whole forEach. The
                        // changes stay on the shared repository page.
                        offlinePage.containers?.forEach { container ->
                            container.components?.firstOrNull {
                                it.identifiers?.containsIgnoreCase(noConnImg) == true
                            }?.let {
                                it.type = "component:localImage"
                                it.imageRes = R.drawable.trex_offline
                                return@containers
                            }
                        }
                    }
                    // The page is marked standalone, so a later applyBoundJson for it uses the
                    // standalone app.
                    offlinePage.isStandalone = true
                }
                resultPage = offlinePage
            } catch (e: Exception) {
                // UnknownHostException is caught by the handler above, which must stay ahead of
                // this general one. Any other exception, including parse or merge failures, gives
                // an error page whose message is the default text plus the exception's message.
                val errorMessage = "$defaultErrorString ${e.localizedMessage}"
                le.a_2.b("Exception in RemotePages.getRemoteJson: %s. %s", errorMessage, json)
                resultPage = buildErrorPage(null, null, errorMessage)
            }
        }
        return resultPage
    }


    /**
     * Executes the request synchronously on the calling thread. The URL is used unchanged, and the
     * extracted id only serves to find a page title for the logged event.
     */
    fun fetchPageResponse(urlIn: String, location: Location?, page: Page?): Response {
        var apiPageId= ""
        val queryStartSrt = "?"
        val params = StringUtils.queryParams(urlIn)
        val nodeID = "node/"
        val idStartIndex = urlIn.indexOf(nodeID, ignoreCase = false)
        val start = if (idStartIndex == -1) 0 else idStartIndex + nodeID.length //-1 is not found, so set to 0
        val queryStart = urlIn.indexOf(queryStartSrt, ignoreCase = false)
        val end = if (queryStart == -1) urlIn.length else queryStart
        apiPageId = urlIn.substring(startIndex = start, endIndex = end)
        val pageFetched: Page? = PageRepository.findById(apiPageId)
        var pageTitle = pageFetched?.name
        val sendApiCall = "Api call"
        val action = "Remote page called" +
                (if(StringUtils.hasText(pageTitle)) ": $pageTitle" else "")
        val desc = "Page ID: ${page?.id}" +
                (if(params != "") "\nParams: $params" else "")
        BravoApp.logEvent(sendApiCall, action, desc)

        val client = BravoApp.httpClient()
        // The builder receives the optional location and whether a session exists before the URL
        // is set.
        val builder = RequestFactory.newBuilder(location, FeatureFlags.hasSession())
        builder.url(urlIn)
        val request = builder.build()
        val call = RealCall(client, request, false)

        return call.execute()
    }

    fun buildErrorPage(errorCode: Int? = null, errorBody: ResponseBody? = null, errorMessageInput: String? = null): Page? {
        // replace data on the base error page
        var messagePage: Page?  = if (FeatureFlags.useAppErrorPages()) PageRepository.findOverrideByKey("error:remotePage") else null
        messagePage = messagePage ?: PageRepository.findByKey("error:remotePage")
        // An HTTP code of 400 or more wins. A lower or null code falls back to the body's
        // statusCode. For example, code 200 with body status 404 gives key "error-404", and both
        // null gives "error-null", which then falls back to the base page.
        val code = errorCode?.takeIf { it >= 400 } ?: errorBody?.statusCode
        val errorSpecificSaveCode = "error-$code"
        val specificErrorPage = PageRepository.findByKey(errorSpecificSaveCode) ?: PageRepository.findByKey("error:remotePage")
        // With app error pages enabled, the override page (or the base page) is used and the
        // code-specific page is ignored. Without them, the code-specific page is used, or the base
        // page if none exists.
        val correctErrorPage = if (FeatureFlags.useAppErrorPages()) messagePage else specificErrorPage
        // The logged label uses the raw errorCode even when it is below 400, and "Unknown" only
        // when it is null.
        val errorMessage = errorCode?.toString() ?: "Unknown"
        BravoApp.logEvent("Error", errorMessage, errorBody?.toString())

        if (correctErrorPage != null) {
            val statusUri =  "error:status"
            val devStatusUri =  "dev:errorstatus"
            val messageUri =  "error:message"
            val devMessageUri =  "dev:errormessage"
            val infoUri =  "error:info"
            val devInfoUri = "dev:errorinfo"
            // Shows "error\ndetail" from the body, or an empty string when there is no body.
            var errorInfoMessage = if (errorBody != null) "${errorBody.error}\n${errorBody.detail}" else ""

            // In each container, only the first component matching each identifier pair is set.
            // The texts are written onto the shared repository page, so each call overwrites the
            // previous one's values.
            correctErrorPage.containers?.forEach { row ->
                row.components?.firstOrNull {
                    it.identifiers?.containsIgnoreCase(statusUri) == true || it.identifiers?.containsIgnoreCase(devStatusUri) == true
                }?.let { status ->
                    com.onesignal.ComponentRenderer.setText(status, errorBody?.statusCode?.toString() ?: "")
                }

                row.components?.firstOrNull {
                    it.identifiers?.containsIgnoreCase(messageUri) == true || it.identifiers?.containsIgnoreCase(devMessageUri) == true
                }?.let {  message ->
                    com.onesignal.ComponentRenderer.setText(message, errorBody?.message ?: errorMessageInput)
                }
                row.components?.firstOrNull {
                    it.identifiers?.containsIgnoreCase(infoUri) == true || it.identifiers?.containsIgnoreCase(devInfoUri) == true
                }?.let {  info ->
                    com.onesignal.ComponentRenderer.setText(info, errorInfoMessage)
                }
            }
            correctErrorPage.isStandalone = true
        }
        return correctErrorPage
    }

    /**
     * Posts ReloadEvent with code 3 and no message.
     */
    fun handleLoginError(page: Page?) {
        le.a_2.b("Error with login: %s", page?.id)
        EventBus.getDefault().post(ReloadEvent(3, null))
    }

    fun applyBoundJson(boundJsonResponse: BoundJsonResponse, page: Page?, isModal :Boolean): Page? {

        // Standalone pages merge into the standalone app, and all other pages merge into the
        // current app.
        var app : JsonApp? = if(page?.isStandalone == true){
            BravoApp.standaloneApp
        } else AppStore.currentApp()

       if(app != null) {
            val pageId = page?.id
            val isNoConnection = page?.isStandalone
            val first = app.content
            val second = first?.styles
            if (first != null && second != null) {
                // Incoming styles are appended to the existing ones, and distinct keeps the first
                // occurrence in order. Nothing changes when the app has no style list or the reply
                // has none. Assets follow the same rule below.
                val resources = ArrayList(second)
                boundJsonResponse.styles?.let {
                    resources.addAll(it)
                    first.styles = resources.distinct()
                }
            }
            val first2 = app.content
            val second2 = first2?.assets
            if (first2 != null && second2 != null) {
                val resources = ArrayList(second2)
                boundJsonResponse.assets?.let {
                    resources.addAll(it)
                    first2.assets = resources.distinct().toMutableList()
                }
            }
            val first3 = boundJsonResponse.data
            val data = first3?.id
            if (first3 != null && data != null) {
                // A page id starting with "http" is looked up as is, and any other id is looked up
                // by the id in the reply. Header, footer, labels, overlays and overrides are
                // replaced only when the reply provides them.
                var page = if(pageId != null && pageId.startsWith("http", false)) PageRepository.findById(pageId) else PageRepository.findById(data)
                if(page != null){
                    first3.header?.let { page.header = it }
                    first3.footer?.let { page.footer = it }
                    first3.labels?.let { page.labels = it }
                    first3.overlays?.let { page.overlays = it }
                    // Modal replies fill modalContainers and leave the normal containers
                    // untouched. Containers are assigned even when the reply's list is null.
                    if(isModal){
                        page.modalContainers = first3.containers
                    } else{
                        page.containers = first3.containers
                    }
                    first3.overrides?.let { page.overrides = it }
                    page.modalUrl = boundJsonResponse.modalUrl
                    page.scene = first3.scene
                    // The first id seen is kept, and later merges never overwrite it.
                    if(page.originalId == null) page.originalId = pageId
                    // Only a page explicitly not standalone updates the current app. A null flag,
                    // which occurs when page is null, goes to the standalone branch.
                    if(isNoConnection == false){
                        BravoApp.setCurrentApp(app, null)
                    } else {
                        BravoApp.standaloneApp = app
                    }
                } else {
                    le.a_2.b("Page is null in boundJsonResponse. PageId = %s, boundJsonResponse.data.id = %s", pageId, data)
                }
                // May return null when the target page is not found. It also returns null when the
                // app, the reply data or its id is missing.
                return page
            }
        }
        return null
    }

    fun isServerErrorPage(responseCode: Int, boundJsonResponse: BoundJsonResponse, page: Page?): Boolean{
        // Requires a 500 from either the HTTP code or the body, and then a logged-in user.
        if(!(responseCode == 500 || (boundJsonResponse.body?.statusCode == 500)) ) return false

        val isLoggedIn = FeatureFlags.isLoggedIn()
        if(!isLoggedIn) return false
        val backInSessionPageId = "01DZ4603T6VVRA0F2RAKTXMQ64"
        val backInSessionPageId2 = "01GCC50HSCGQPB2WTCQSA0KSS4"
        return page != null && (page.id == backInSessionPageId || page.id == backInSessionPageId2)
    }

    /**
     * Returns true when the HTTP code passes AppStore.isSuccessCode and either the body is absent
     * or has a success status. It also returns true when there is no error flag and data is
     * present. In fetchRemotePage, true leads to applyBoundJson.
     */
    fun isUnauthorizedResponse(
        responseCode: Int,
        boundJsonResponse: BoundJsonResponse
    ): Boolean {
        val isUnauthorized = AppStore.isSuccessCode(responseCode)
        val errorBody = boundJsonResponse.body
        // A body whose statusCode is null makes this part false.
        val isBoundUnauthorized = isUnauthorized && (errorBody == null || errorBody.statusCode?.let { AppStore.isSuccessCode(it) } == true)
        val isAuthenticationFailed = AppStore.isSuccessCode(responseCode) && boundJsonResponse.hasError == false && boundJsonResponse.data != null
        return isBoundUnauthorized || isAuthenticationFailed
    }

    fun checkRangeBounds(size: Int, startIndex: Int, endIndex: Int) {
        when {
            // The checks run in order. For example, size 5, start 3, end 2 throws
            // IllegalArgumentException before either bound is checked.
            startIndex > endIndex ->
                throw IllegalArgumentException("fromIndex ($startIndex) is greater than toIndex ($endIndex).")

            startIndex < 0 ->
                throw IndexOutOfBoundsException("fromIndex ($startIndex) is less than zero.")

            endIndex > size ->
                throw IndexOutOfBoundsException("toIndex ($endIndex) is greater than size ($size).")
        }
    }

    override fun zza_2(): Any? {
        m5.e1_2.a
        return e5.bb_2.b.zza().zza()
    }

    /**
     * Each call returns a new mutable ArrayList holding the given elements, or an empty one when
     * there are none.
     */
    public fun newArrayList(vararg elements: Any?): ArrayList<Any?> {
        return if (elements.isEmpty()) ArrayList() else ArrayList(elements.asList())
    }

    public fun mutableListOfElements(vararg elements: Any?): ArrayList<Any?> {
        return if (elements.isEmpty()) ArrayList() else ArrayList(elements.asList())
    }

    /**
     * The list must be sorted ascending under compareValues, which puts null before any value.
     * With duplicates, any matching index may come back. For example, searching [10, 20, 30] for
     * 25 ends with low 2 and returns -3, and an empty list returns -1.
     */
    public fun List<Comparable<Any?>>.binarySearch(element: Comparable<Any?>?): Int {
        val toIndex = size
        // With the range fixed at 0 to size, this check cannot throw.
        checkRangeBounds(size, 0, toIndex)
        var low = 0
        var high = toIndex - 1
        while (low <= high) {
            val mid = (low + high).ushr(1) // safe from overflows
            val midVal = this[mid]
            val cmp: Int = compareValues(midVal, element)
            if (cmp < 0)
                low = mid + 1
            else if (cmp > 0)
                high = mid - 1
            else
                return mid // key found
        }
        return -(low + 1) // key not found
    }

    /**
     * Throws IllegalStateException if e is already set. Otherwise i() runs before d is set to
     * true, and the same builder is returned.
     */
    fun finalizeBuilder(builder: ia.a_2): ia.a_2 {
        if (builder.e != null) throw IllegalStateException()
        builder.i()
        builder.d = true
        return builder
    }

    /**
     * Gives -1 for an empty list.
     */
    fun List<Any?>.lastIndex(): Int = size - 1

    /**
     * The resulting one-element list is immutable.
     */
    fun Any?.singletonListOf(): List<Any?> = Collections.singletonList(this)

    /**
     * The non-empty result is a fixed-size view backed by the vararg array.
     */
    fun listOfElements(vararg elements: Any?): List<Any?> {
        return if (elements.size > 0) elements.asList() else emptyList()
    }

    /**
     * A null receiver gives an empty list, and anything else gives a one-element immutable list.
     */
    fun Any?.listOfNotNull(): List<Any?> = if (this != null) singletonListOf() else emptyList()

    /**
     * Returns the receiver itself when it holds two or more elements. Otherwise it returns a new
     * immutable empty or single-element list.
     */
    fun List<Any?>.simplifyList(): List<Any?> {
        return when (size) {
            0 -> emptyList()
            1 -> get(0).singletonListOf()
            else -> this
        }
    }

    /**
     * Always throws and never returns normally.
     */
    fun throwIndexOverflow() {
        throw ArithmeticException("Index overflow has happened.")
    }

    // Creates an empty deque as the default instance
    override fun c(): Any {
        // A new deque is created on every call, and java.util.ArrayDeque rejects null elements.
        return ArrayDeque<Any>()
    }
}
