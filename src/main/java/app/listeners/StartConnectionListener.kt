/*
 * Reacts to the billing client's connection callbacks for one purchase flow. A failed setup first
 * fails the manager's pending work for this client with a service-disconnected error, then
 * completes the flow with false. A successful setup completes it with true. A disconnect fails the
 * pending work and then notifies each connection-state listener.
 */
package app.listeners

import app.iap.BillingManager
import app.iap.PurchaseFlow
import app.support.ProviderSupplier
import com.android.billingclient.api.BillingClient

/** Completes [flow] when [client]'s connection is set up; a lost connection fails its pending work. */
class StartConnectionListener(
    private val kind: Int,
    private val manager: BillingManager,
    private val flow: PurchaseFlow,
    private val client: BillingClient,
) : BillingClient.StateListener {
    override fun onBillingSetupFinished(code: Int) {
        if (code != BillingClient.OK) {
            manager.failPending(client, ProviderSupplier(16).invoke() as Throwable)
        }
        BillingManager.completeFlow(manager, flow, client, code == BillingClient.OK)
    }

    override fun onBillingServiceDisconnected() {
        manager.failPending(client, ProviderSupplier(14).invoke() as Throwable)
        manager.connectionStateListeners.forEach { it.onBillingServiceDisconnected() }
    }
}
