/*
 * Provides suspending steps that work on a BillingManager's billing client and its purchase
 * listener list. The storefront and readiness steps read module.billingClient when invoked and
 * fail with NotConnectedError when it is null. The storefront step also rejects a client that is
 * not ready, and reports every non-cancellation exception through emitError before rethrowing it.
 * The purchase-state step waits for a single purchase update by adding a listener and removing it
 * once an update arrives.
 */
package app.iap

import com.facebook.react.uimanager.BillingReadiness
import dev.hyo.openiap.listener.OpenIapPurchaseUpdateListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException

internal class StorefrontContinuation(
    private val module: BillingManager,
) : suspend (CoroutineScope) -> String {

    override suspend fun invoke(scope: CoroutineScope): String {
        val client = module.billingClient
        // A missing or not yet ready client is reported to the module before failing.
        if (client == null || !client.isReady) {
            val error = NotConnectedError
            module.emitError(error)
            throw error
        }
        return try {
            // The readiness lambda checks the client captured above, not a fresh read of
            // module.billingClient.
            module.billingHelper.getStorefront(client) { client.isReady }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Other exceptions keep only their message, e.g. IllegalStateException("x") becomes
            // UnknownBillingException("x").
            val error = e as? BillingException ?: UnknownBillingException(e.message)
            BillingLog.error("getStorefront failed: " + error.message, "OpenIapModule")
            module.emitError(error)
            throw error
        }
    }
}

internal class PurchaseStateContinuation(
    private val module: BillingManager,
) : suspend (Nothing?) -> Any? {

    override suspend fun invoke(ignored: Nothing?): Any? {
        val unregister = module::removePurchaseUpdateListener
        return suspendCancellableCoroutine<Any?> { continuation ->
            // Assigned after the listener exists, so the listener can reach the continuation.
            var onUpdate: ((Any?) -> Unit)? = null
            val listener = OpenIapPurchaseUpdateListener { purchase -> onUpdate?.invoke(purchase) }
            val cancel = { unregister(listener) }
            // Unregistering before resuming stops a later update from resuming this continuation a
            // second time.
            onUpdate = { purchase ->
                cancel()
                continuation.resume(purchase)
            }
            module.purchaseUpdateListeners.add(listener)
            // The coroutine may already be gone; do not leave the listener registered.
            if (!continuation.isActive) {
                unregister(listener)
            }
        }
    }
}

internal class AwaitReadyContinuation(
    private val module: BillingManager,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Unlike the storefront step, a null client is not emitted, and a client that is not ready
        // is still passed on.
        val client = module.billingClient ?: throw NotConnectedError
        BillingReadiness.ensureReady(client, module.billingHelper, false)
    }
}
