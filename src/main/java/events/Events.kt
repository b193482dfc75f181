package events

// Asks the activity to open the current page again; reason 1 unauthorized, 3 login error.
class ReloadEvent(@JvmField val reason: Int, message: String?)

class UnauthorizedEvent(@JvmField val message: String)

class SessionExpiredEvent
