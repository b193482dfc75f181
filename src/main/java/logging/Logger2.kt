/*
 * Writes messages to the Android log under the tag "App", formatting error messages first.
 */
package logging

import android.util.Log

object Logger2 {
    @JvmStatic
    fun error(format: String, vararg args: Any?) = Log.e("App", String.format(format, *args))

    @JvmStatic
    fun debug(message: String) = Log.d("App", message)
}
