/*
 * Holds process-wide state in singletons: the screen size in pixels, read from the system display
 * metrics on each access, a session flag, the groups of stateful components, and the app's shared
 * preferences, which are looked up again on every access.
 */
package state

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import models.GroupMember
import runtime.AppContext

object Screen {
    @JvmStatic
    val unitHeight: Int get() = Resources.getSystem().displayMetrics.heightPixels

    @JvmStatic
    val width: Int get() = Resources.getSystem().displayMetrics.widthPixels
}

object SessionFlags {
    @JvmField
    var active: Boolean = false
}

// Stateful components that share a group: group key -> members.
object ComponentGroups {
    @JvmField
    var index: Int = -1

    @JvmField
    val members: HashMap<String, MutableList<GroupMember>> = HashMap()
}

// The app's default shared preferences.
object Prefs {
    @JvmStatic
    val preferences: SharedPreferences
        get() {
            val context = AppContext.get()
            return context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        }

    /**
     * A key that was never stored reads as false.
     */
    @JvmStatic
    fun isEnabled(key: String): Boolean = preferences.getBoolean(key, false)
}
