/*
 * Holds one billing session's manager and the three listeners it registered there. It also keeps
 * the session's mutable state: whether listeners are attached, a connected flag observable as a
 * flow, a pending request and the last reported error.
 */
package app.session

import app.iap.BillingManager
import dev.hyo.openiap.listener.OpenIapConnectionStateListener
import dev.hyo.openiap.listener.OpenIapPurchaseErrorListener
import dev.hyo.openiap.listener.OpenIapPurchaseUpdateListener
import kotlinx.coroutines.flow.MutableStateFlow

/** A billing session with the listeners it attached to [billingManager]. */
class BillingSession(
    val billingManager: BillingManager,
    val updateListener: OpenIapPurchaseUpdateListener,
    val errorListener: OpenIapPurchaseErrorListener,
    val eventListener: OpenIapConnectionStateListener,
) {
    var listenersAttached = false
    val connected = MutableStateFlow(false)
    var pendingRequest: Any? = null
    var lastError: String? = null
        private set

    fun reportError(message: String?) {
        lastError = message
    }
}
