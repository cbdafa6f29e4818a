// Stand-in for the billing library's ConnectionState listener interface.
package dev.hyo.openiap.listener;

public interface OpenIapConnectionStateListener {
    void onBillingServiceDisconnected();
}
