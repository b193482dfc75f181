package events

// Asks the activity to open the current page again; reason 1 unauthorized, 3 login error.
class ReloadEvent(@JvmField val reason: Int, message: String?)

class UnauthorizedEvent(@JvmField val message: String)

class SessionExpiredEvent

// Posted when prefetchIcon has fetched the tab icon with this reference (Resolver.icons).
class IconFetchedEvent(@JvmField val icon: String)
