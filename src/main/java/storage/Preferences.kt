package storage

import state.Prefs

// Strings kept in the app's shared preferences.
object Preferences {
    @JvmStatic
    fun getString(key: String): String? = Prefs.preferences.getString(key, null)

    @JvmStatic
    fun putString(key: String, value: String) = Prefs.preferences.edit().putString(key, value).apply()
}
