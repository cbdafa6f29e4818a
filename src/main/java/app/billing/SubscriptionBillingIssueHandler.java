/*
 * Forwards a subscription billing issue callback to BillingEvents.emit, passing the purchase's own
 * map as the payload along with the stored sink, scope, connection flag and queue. The error event
 * name, message and code are fixed for this handler.
 */
package app.billing;

import dev.hyo.openiap.listener.OpenIapSubscriptionBillingIssueListener;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.CoroutineScope;

import app.iap.AndroidPurchase;
import app.iap.Purchase;
import app.telnolio.BillingEvents;

public final class SubscriptionBillingIssueHandler implements OpenIapSubscriptionBillingIssueListener {
    public final BillingConnectionState sink;
    public final CoroutineScope scope;
    public final AtomicBoolean isConnected;
    public final ConcurrentLinkedQueue pendingEvents;

    /**
     * Keeps the four values as given; each callback passes these same objects to emit.
     */
    public SubscriptionBillingIssueHandler(BillingConnectionState billingConnectionState, CoroutineScope scope, AtomicBoolean atomicBoolean, ConcurrentLinkedQueue concurrentLinkedQueue) {
        this.sink = billingConnectionState;
        this.scope = scope;
        this.isConnected = atomicBoolean;
        this.pendingEvents = concurrentLinkedQueue;
    }

    @Override // dev.hyo.openiap.listener.OpenIapSubscriptionBillingIssueListener
    public final void onSubscriptionBillingIssue(Purchase purchase) {
        // The purchase must be an AndroidPurchase, or the cast throws. Its toMap() result is sent as
        // the payload as is, with no "__typename" added.
        BillingEvents.emit(this.sink, this.scope, this.isConnected, this.pendingEvents, "subscription-billing-issue", ((AndroidPurchase) purchase).toMap(), "subscription-billing-issue-error", "Failed to process subscription billing issue", "SUBSCRIPTION_BILLING_ISSUE");
    }
}
