/*
 * Reaches the application context through appContext, which throws while BravoApp.instance is
 * null.
 */
package runtime

import android.content.Context
import core.appContext

object AppContext {
    // The application context.
    @JvmStatic
    fun get(): Context = appContext()
}
