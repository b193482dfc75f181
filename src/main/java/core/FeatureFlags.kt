package core

object FeatureFlags {
    // The session, set by sign-in.
    private var loggedIn = false
    private var guest = false

    @JvmStatic fun setLoggedIn(value: Boolean) { loggedIn = value }
    @JvmStatic fun setGuest(value: Boolean) { guest = value }
    @JvmStatic fun isLoggedIn() = loggedIn
    @JvmStatic fun isGuest() = guest
    @JvmStatic fun hasSession() = loggedIn || guest

    // Settings.
    // Sign-in through the app's new auth config and BravoApp.firebaseAuth (else the legacy config
    // and the activity's own auth).
    @JvmField var newAuth = true
    @JvmField var appErrorPages = false
    @JvmField var passwordless = false
    @JvmField var networkLogs = false

    @JvmStatic fun isEnabled() = newAuth
    @JvmStatic fun useAppErrorPages() = appErrorPages
    @JvmStatic fun isPasswordlessEnabled() = passwordless
    @JvmStatic fun isNetworkLogsEnabled() = networkLogs
}
