/*
 * Converts a user-choice billing callback into a map payload and passes it, together with the
 * stored sink, scope, connection flag and queue, to BillingEvents.emit. Its error event name is
 * "alternative-billing-not-available", and the message and code are fixed for this handler.
 */
package app.billing;

import dev.hyo.openiap.listener.OpenIapUserChoiceBillingListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.CoroutineScope;

import app.iap.ProductDetails;
import app.iap.UserChoiceDetails;
import app.telnolio.BillingEvents;

public final class UserChoiceBillingHandler implements OpenIapUserChoiceBillingListener {
    public final BillingConnectionState sink;
    public final CoroutineScope scope;
    public final AtomicBoolean isConnected;
    public final ConcurrentLinkedQueue pendingEvents;

    /**
     * Stores the four values unchanged; they are only read when a callback is forwarded.
     */
    public UserChoiceBillingHandler(BillingConnectionState billingConnectionState, CoroutineScope scope, AtomicBoolean atomicBoolean, ConcurrentLinkedQueue concurrentLinkedQueue) {
        this.sink = billingConnectionState;
        this.scope = scope;
        this.isConnected = atomicBoolean;
        this.pendingEvents = concurrentLinkedQueue;
    }

    @Override // dev.hyo.openiap.listener.OpenIapUserChoiceBillingListener
    public final void onUserChoiceBilling(UserChoiceDetails details) {
        // No "linkUri" entry is built for this payload, unlike the developer-provided one.
        Pair pair = new Pair("__typename", "UserChoiceBillingDetails");
        Pair pair2 = new Pair("externalTransactionToken", details.externalTransactionToken);
        Pair pair3 = new Pair("originalExternalTransactionId", details.originalExternalTransactionId);
        // Here "products" holds details.products unchanged, and the converted list goes under
        // "productDetailsAndroid". The developer-provided handler uses these keys differently.
        Pair pair4 = new Pair("products", details.products);
        ArrayList arrayList = details.productDetails;
        // Each entry is converted with toMap() in order. An empty list produces an empty list.
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(((ProductDetails) it.next()).toMap());
        }
        // mapOf keeps insertion order: "__typename", token, original id, "products", then
        // "productDetailsAndroid".
        Map map = MapsKt.mapOf(pair, pair2, pair3, pair4, new Pair("productDetailsAndroid", arrayList2));
        // The last three arguments are the error event name, message and code that go with this
        // callback.
        BillingEvents.emit(this.sink, this.scope, this.isConnected, this.pendingEvents, "user-choice-billing-android", map, "alternative-billing-not-available", "Failed to process user choice billing", "USER_CHOICE_BILLING");
    }
}
