// Stand-in for the billing library's PurchaseError listener interface.
package dev.hyo.openiap.listener;

public interface OpenIapPurchaseErrorListener {
    void onPurchaseError(Throwable error);
}
