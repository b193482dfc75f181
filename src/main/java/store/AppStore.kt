/*
 * Reads the current app from BravoApp and treats HTTP codes 200 through 299 as success.
 */
package store

import com.appfoundry.previewer.BravoApp
import com.appfoundry.previewer.model.JsonApp

object AppStore {
    @JvmStatic
    fun currentApp(): JsonApp? = BravoApp.jsonApp

    @JvmStatic
    fun isSuccessCode(code: Int) = code in 200..299
}
