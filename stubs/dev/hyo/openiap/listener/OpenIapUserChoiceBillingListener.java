// Stand-in for the billing library's UserChoiceBilling listener interface.
package dev.hyo.openiap.listener;

public interface OpenIapUserChoiceBillingListener {
    void onUserChoiceBilling(app.iap.UserChoiceDetails details);
}
