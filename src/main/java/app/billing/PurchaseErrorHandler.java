/*
 * Passes each purchase error the manager reports to BillingEvents.emit as a purchase-error event.
 * The handler keeps no state of its own. Its sink, scope, connected flag and pending-event queue
 * come from the constructor, and createBillingBridge hands the same four objects to each
 * forwarding handler it builds.
 */
package app.billing;

import dev.hyo.openiap.listener.OpenIapPurchaseErrorListener;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.CoroutineScope;

import app.iap.BillingError;
import app.iap.CodedError;
import app.telnolio.BillingEvents;

/**
 * Forwards purchase errors to the sink as "purchase-error" events with their code, using the shared connection state.
 */
public final class PurchaseErrorHandler implements OpenIapPurchaseErrorListener {
    public final BillingConnectionState sink;
    public final CoroutineScope scope;
    public final AtomicBoolean isConnected;
    public final ConcurrentLinkedQueue pendingEvents;

    public PurchaseErrorHandler(BillingConnectionState billingConnectionState, CoroutineScope scope, AtomicBoolean atomicBoolean, ConcurrentLinkedQueue concurrentLinkedQueue) {
        this.sink = billingConnectionState;
        this.scope = scope;
        this.isConnected = atomicBoolean;
        this.pendingEvents = concurrentLinkedQueue;
    }

    @Override // dev.hyo.openiap.listener.OpenIapPurchaseErrorListener
    public final void onPurchaseError(Throwable error) {
        // A throwable that is not a CodedError, such as a plain IllegalStateException, gets
        // BillingError.DEFAULT_CODE, so its event carries code "unknown". The message entry is
        // null when the throwable has none.
        BillingEvents.emit(this.sink, this.scope, this.isConnected, this.pendingEvents, "purchase-error", MapsKt.mapOf(new Pair("code", error instanceof CodedError ? ((CodedError) error).getCode() : BillingError.DEFAULT_CODE), new Pair("message", error.getMessage())), "purchase-error-failed", "Failed to process purchase error", "PURCHASE_ERROR");
    }
}
