// Stand-in for the billing library's PurchaseUpdate listener interface.
package dev.hyo.openiap.listener;

public interface OpenIapPurchaseUpdateListener {
    void onPurchaseUpdated(Object purchase);
}
