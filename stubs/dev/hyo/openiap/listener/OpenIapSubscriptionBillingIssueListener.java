// Stand-in for the billing library's SubscriptionBillingIssue listener interface.
package dev.hyo.openiap.listener;

public interface OpenIapSubscriptionBillingIssueListener {
    void onSubscriptionBillingIssue(app.iap.Purchase purchase);
}
