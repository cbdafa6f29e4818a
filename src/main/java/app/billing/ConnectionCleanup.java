/*
 * Tears down a billing session for the owner module context. It detaches the registered listeners
 * from the billing manager, drops the stored handles, closes every billing connection, resets the
 * connected flag and clears pending promises. The kind chosen at construction sets the order: kind
 * 0 closes connections first, while any other kind closes them after clearing state and then
 * completes connectionReady with null. Both kinds return Unit.
 */
package app.billing;

import app.iap.BillingManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionCleanup implements Function0 {
    public final int kind;
    public final ModuleContext owner;

    public ConnectionCleanup(ModuleContext moduleContext, int i) {
        this.kind = i;
        this.owner = moduleContext;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ModuleContext moduleContext = this.owner;
                BillingManager manager = moduleContext.billingManager();
                ListenerHandles listenerHandles = moduleContext.listenerHandles;
                // billingManager() must not return null; a null manager fails here before any
                // state changes.
                Intrinsics.checkNotNullParameter(manager, "openIap");
                // Listeners are removed only when handles were registered. The handles field is
                // nulled afterwards in every case, so a repeated call skips removal and just
                // resets state again.
                if (listenerHandles != null) {
                    // Update and error listeners go through remover methods, while the other four
                    // are removed straight from the manager's listener collections.
                    manager.removePurchaseUpdateListener(listenerHandles.purchaseUpdate);
                    manager.removePurchaseErrorListener(listenerHandles.purchaseError);
                    UserChoiceBillingHandler userChoiceBilling = listenerHandles.userChoiceBilling;
                    manager.userChoiceBillingListeners.remove(userChoiceBilling);
                    DeveloperProvidedBillingHandler developerProvidedBilling = listenerHandles.developerProvidedBilling;
                    manager.developerProvidedBillingListeners.remove(developerProvidedBilling);
                    SubscriptionBillingIssueHandler subscriptionBillingIssue = listenerHandles.subscriptionBillingIssue;
                    manager.subscriptionBillingIssueListeners.remove(subscriptionBillingIssue);
                    ConnectionStateHandler connectionState = listenerHandles.connectionState;
                    manager.connectionStateListeners.remove(connectionState);
                }
                moduleContext.listenerHandles = null;
                BillingConnections.closeAll();
                moduleContext.connected.set(false);
                // Pending promises are dropped without being resolved or rejected here.
                moduleContext.pendingPromises.clear();
                return Unit.INSTANCE;
            default:
                ModuleContext moduleContext2 = this.owner;
                BillingManager manager2 = moduleContext2.billingManager();
                ListenerHandles listenerHandles2 = moduleContext2.listenerHandles;
                Intrinsics.checkNotNullParameter(manager2, "openIap");
                if (listenerHandles2 != null) {
                    manager2.removePurchaseUpdateListener(listenerHandles2.purchaseUpdate);
                    manager2.removePurchaseErrorListener(listenerHandles2.purchaseError);
                    UserChoiceBillingHandler userChoiceBilling2 = listenerHandles2.userChoiceBilling;
                    manager2.userChoiceBillingListeners.remove(userChoiceBilling2);
                    DeveloperProvidedBillingHandler developerProvidedBilling2 = listenerHandles2.developerProvidedBilling;
                    manager2.developerProvidedBillingListeners.remove(developerProvidedBilling2);
                    SubscriptionBillingIssueHandler subscriptionBillingIssue2 = listenerHandles2.subscriptionBillingIssue;
                    manager2.subscriptionBillingIssueListeners.remove(subscriptionBillingIssue2);
                    ConnectionStateHandler connectionState2 = listenerHandles2.connectionState;
                    manager2.connectionStateListeners.remove(connectionState2);
                }
                moduleContext2.listenerHandles = null;
                moduleContext2.connected.set(false);
                moduleContext2.pendingPromises.clear();
                BillingConnections.closeAll();
                // Completing connectionReady with null lets anything waiting on it continue once
                // teardown has finished.
                moduleContext2.connectionReady.complete(null);
                return Unit.INSTANCE;
        }
    }
}
