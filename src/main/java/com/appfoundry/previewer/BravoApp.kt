package com.appfoundry.previewer

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.appfoundry.previewer.model.FirebaseConfigJson
import com.appfoundry.previewer.model.JsonApp
import com.google.firebase.auth.FirebaseAuth
import data.ConfigJsonParser
import models.PlaybackTarget
import okhttp3.OkHttpClient

class BravoApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The built-in pages: error pages, the offline page and the phone-code page.
        standaloneApp = ConfigJsonParser.shared.parse(assets.open("pages.json").reader().readText(), JsonApp::class.java)
    }

    companion object {
        @JvmField
        var instance: BravoApp? = null

        // The app shown, and the app of the built-in pages.
        @JvmField
        var jsonApp: JsonApp? = null

        @JvmField
        var standaloneApp: JsonApp? = null

        @JvmField
        var storedConfig: FirebaseConfigJson? = null

        @JvmField
        var firebaseAuth: FirebaseAuth? = null

        // The views that play each audio component, by compound id.
        @JvmField
        val audioTargets = HashMap<String, MutableList<PlaybackTarget>>()

        @JvmField
        val playlists = HashMap<String, MutableList<Any>>()

        @JvmField
        var notificationsEnabled = false

        private val client by lazy { OkHttpClient() }

        @JvmStatic
        fun httpClient() = client

        @JvmStatic
        fun logEvent(category: String, action: String, description: String?) {
            Log.i("Event", "$category: $action ${description ?: ""}")
        }

        @JvmStatic
        fun addBreadcrumb(category: String, message: String, data: String?) {
            Log.i("Breadcrumb", "$category: $message ${data ?: ""}")
        }

        // Makes app the current app (AppStore.currentApp returns it).
        @JvmStatic
        fun setCurrentApp(app: JsonApp?, source: String?) {
            jsonApp = app
        }

        @JvmStatic
        fun runDelayed(delayMillis: Long, task: Runnable) {
            Handler(Looper.getMainLooper()).postDelayed(task, delayMillis)
        }
    }
}
