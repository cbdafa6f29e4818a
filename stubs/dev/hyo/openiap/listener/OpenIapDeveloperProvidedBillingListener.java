// Stand-in for the billing library's DeveloperProvidedBilling listener interface.
package dev.hyo.openiap.listener;

public interface OpenIapDeveloperProvidedBillingListener {
    void onDeveloperProvidedBilling(app.iap.DeveloperBillingParams details);
}
