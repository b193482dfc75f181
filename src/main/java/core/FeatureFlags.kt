package core

object FeatureFlags {
    // The session, set by sign-in.
    // An account user is signed in (AuthListener sets this for a non-anonymous sign-in).
    private var loggedIn = false

    // An anonymous (guest) user is signed in.
    private var guest = false

    @JvmStatic
    fun setLoggedIn(value: Boolean) { loggedIn = value }

    @JvmStatic
    fun setGuest(value: Boolean) { guest = value }

    @JvmStatic
    fun isLoggedIn() = loggedIn

    @JvmStatic
    fun isGuest() = guest

    // Either kind of user; sent with each remote page request (X-Session), and a 401 without one
    // is handled as unauthorized rather than as an error page.
    @JvmStatic
    fun hasSession() = loggedIn || guest

    // Settings.
    // Sign-in through the app's new auth config and BravoApp.firebaseAuth (else the legacy config
    // and the activity's own auth).
    @JvmField
    var newAuth = true

    // Error pages are the current app's own "error:remotePage", else the built-in one (off: the
    // built-in page for the status code, "error-<code>", else the built-in "error:remotePage").
    @JvmField
    var appErrorPages = false

    // A login action whose item names no known provider signs in with "passwordless" (else "").
    @JvmField
    var passwordless = false

    // The "show-network-logs" action is handled (else it falls through to the other actions).
    @JvmField
    var networkLogs = false

    @JvmStatic
    fun isEnabled() = newAuth

    @JvmStatic
    fun useAppErrorPages() = appErrorPages

    @JvmStatic
    fun isPasswordlessEnabled() = passwordless

    @JvmStatic
    fun isNetworkLogsEnabled() = networkLogs
}
