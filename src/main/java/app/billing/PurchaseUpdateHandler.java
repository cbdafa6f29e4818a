/*
 * Passes each purchase the manager reports to BillingEvents.emit as a purchase-updated event. Like
 * the error handler, it only holds the sink, scope, connected flag and pending-event queue that
 * createBillingBridge gives to every forwarding handler.
 */
package app.billing;

import dev.hyo.openiap.listener.OpenIapPurchaseUpdateListener;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.CoroutineScope;


import app.telnolio.BillingEvents;

/**
 * Forwards purchase updates to the sink as "purchase-updated" events, using the shared connection state.
 */
public final class PurchaseUpdateHandler implements OpenIapPurchaseUpdateListener {
    public final BillingConnectionState sink;
    public final CoroutineScope scope;
    public final AtomicBoolean isConnected;
    public final ConcurrentLinkedQueue pendingEvents;

    public PurchaseUpdateHandler(BillingConnectionState billingConnectionState, CoroutineScope scope, AtomicBoolean atomicBoolean, ConcurrentLinkedQueue concurrentLinkedQueue) {
        this.sink = billingConnectionState;
        this.scope = scope;
        this.isConnected = atomicBoolean;
        this.pendingEvents = concurrentLinkedQueue;
    }

    @Override // dev.hyo.openiap.listener.OpenIapPurchaseUpdateListener
    public final void onPurchaseUpdated(Object purchase) {
        // The purchase arrives untyped and is cast straight to Map to become the event payload, so
        // emit gets the same object the manager sent; a value that is not a Map throws
        // ClassCastException here.
        BillingEvents.emit(this.sink, this.scope, this.isConnected, this.pendingEvents, "purchase-updated", (Map) purchase, "purchase-update-error", "Failed to process purchase update", "PURCHASE_UPDATED");
    }
}
