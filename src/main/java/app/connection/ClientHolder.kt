package app.connection

import kotlinx.coroutines.sync.Mutex

/** Serializes the work done on one billing client (see withClientLock). */
class ClientHolder {
    val mutex = Mutex()
}
