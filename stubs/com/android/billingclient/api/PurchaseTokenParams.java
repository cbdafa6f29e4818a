// Stand-in for the billing library's consume / acknowledge parameters (kind 0 consume, 1 acknowledge).
package com.android.billingclient.api;

public final class PurchaseTokenParams {
    public final int kind;
    public String purchaseToken;

    public PurchaseTokenParams(int kind) {
        this.kind = kind;
    }
}
