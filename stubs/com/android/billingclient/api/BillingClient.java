// Stand-in for the Play Billing library's client: a local store that connects, reports its storefront and answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int FEATURE_NOT_SUPPORTED = -2;
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int DEVELOPER_ERROR = 5;
    public static final int ITEM_NOT_OWNED = 8;

    public interface StateListener {
        void onBillingSetupFinished(int code);

        void onBillingServiceDisconnected();
    }

    public interface ResultListener {
        void onResult(int code, Object value);
    }

    public interface ChoiceListener {
        void onUserChoice(String externalToken, List<String> products);
    }

    public interface DeveloperBillingListener {
        void onDeveloperBilling(String externalToken, String linkUri, List<String> products);
    }

    private final Context context;
    private final ChoiceListener userChoiceListener;
    private final DeveloperBillingListener developerBillingListener;
    private volatile boolean ready;
    private volatile boolean ended;
    /** Purchases the store holds for this user; nothing in the store adds to it, so it answers unpaid. */
    public final List<Map<String, Object>> owned = new ArrayList<>();
    /** Products the store lists (maps with productId and type); empty until whoever runs the store adds to it. */
    public final List<Map<String, Object>> catalogue = new ArrayList<>();

    public BillingClient(Context context, ChoiceListener userChoiceListener, DeveloperBillingListener developerBillingListener) {
        this.context = context;
        this.userChoiceListener = userChoiceListener;
        this.developerBillingListener = developerBillingListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(StateListener listener) {
        ready = !ended;
        listener.onBillingSetupFinished(ended ? SERVICE_DISCONNECTED : OK);
    }

    public void endConnection() {
        ended = true;
        ready = false;
    }

    public void consumeAsync(PurchaseTokenParams params, ResultListener listener) {
        listener.onResult(takeOwned(params.purchaseToken, true), params.purchaseToken);
    }

    public void acknowledgePurchase(PurchaseTokenParams params, ResultListener listener) {
        listener.onResult(takeOwned(params.purchaseToken, false), params.purchaseToken);
    }

    private synchronized int takeOwned(String token, boolean consume) {
        if (!ready) return SERVICE_DISCONNECTED;
        for (Map<String, Object> purchase : owned) {
            if (token.equals(purchase.get("purchaseToken"))) {
                if (consume) owned.remove(purchase);
                else purchase.put("isAcknowledged", true);
                return OK;
            }
        }
        return ITEM_NOT_OWNED;
    }

    public synchronized void queryPurchasesAsync(String productType, ResultListener listener) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> purchase : owned) {
            if (productType.equals(purchase.get("type"))) result.add(purchase);
        }
        listener.onResult(ready ? OK : SERVICE_DISCONNECTED, result);
    }

    /** The catalogue's products whose ids are asked; unknown ids are left out. */
    public synchronized void queryProductDetailsAsync(List<String> productIds, ResultListener listener) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> product : catalogue) {
            if (productIds.contains(product.get("productId"))) result.add(product);
        }
        listener.onResult(ready ? OK : SERVICE_DISCONNECTED, result);
    }

    public void getBillingConfigAsync(ResultListener listener) {
        listener.onResult(ready ? OK : SERVICE_DISCONNECTED, context.getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    public int isFeatureSupported(String feature) {
        return !ready ? SERVICE_DISCONNECTED : "subscriptions".equals(feature) ? OK : FEATURE_NOT_SUPPORTED;
    }

    /**
     * Offers alternative billing when the user-choice listener is set, else hands the purchase to the
     * developer-billing listener with a link to the app's store page; otherwise the sheet closes unpaid.
     * Nothing is charged either way.
     */
    public int launchBillingFlow(Activity activity, String productId) {
        if (!ready) return SERVICE_DISCONNECTED;
        List<String> products = new ArrayList<>();
        products.add(productId);
        String token = UUID.randomUUID().toString();
        if (userChoiceListener != null) {
            userChoiceListener.onUserChoice(token, products);
        } else if (developerBillingListener != null) {
            developerBillingListener.onDeveloperBilling(token, "https://play.google.com/store/apps/details?id=" + context.getPackageName(), products);
        } else {
            return USER_CANCELED;
        }
        return OK;
    }
}
