package app.dispatch

/** Names a service that a [service.ServiceRef] points at. */
data class ServiceKey(val name: String)
