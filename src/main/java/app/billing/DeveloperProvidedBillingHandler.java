/*
 * Turns a developer-provided billing callback into a flat map payload and hands it to
 * BillingEvents.emit with a fixed event name, error event name, message and code. The four fields
 * are only stored and passed through to emit on each callback, so the handler keeps no state of
 * its own.
 */
package app.billing;

import dev.hyo.openiap.listener.OpenIapDeveloperProvidedBillingListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.CoroutineScope;

import app.iap.DeveloperBillingParams;
import app.iap.ProductDetails;
import app.telnolio.BillingEvents;

public final class DeveloperProvidedBillingHandler implements OpenIapDeveloperProvidedBillingListener {
    public final BillingConnectionState sink;
    public final CoroutineScope scope;
    public final AtomicBoolean isConnected;
    public final ConcurrentLinkedQueue pendingEvents;

    public DeveloperProvidedBillingHandler(BillingConnectionState billingConnectionState, CoroutineScope scope, AtomicBoolean atomicBoolean, ConcurrentLinkedQueue concurrentLinkedQueue) {
        this.sink = billingConnectionState;
        this.scope = scope;
        this.isConnected = atomicBoolean;
        this.pendingEvents = concurrentLinkedQueue;
    }

    @Override // dev.hyo.openiap.listener.OpenIapDeveloperProvidedBillingListener
    public final void onDeveloperProvidedBilling(DeveloperBillingParams details) {
        // The "__typename" entry names the payload shape; the three detail fields that follow are
        // copied without checks.
        Pair pair = new Pair("__typename", "DeveloperProvidedBillingDetailsAndroid");
        Pair pair2 = new Pair("externalTransactionToken", details.externalTransactionToken);
        Pair pair3 = new Pair("linkUri", details.linkUri);
        Pair pair4 = new Pair("originalExternalTransactionId", details.originalExternalTransactionId);
        ArrayList arrayList = details.products;
        // Each entry is converted with toMap() in order. An empty list yields an empty "products"
        // list.
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(((ProductDetails) it.next()).toMap());
        }
        // mapOf keeps insertion order, so the keys come out as "__typename", token, link, original
        // id, then "products".
        Map map = MapsKt.mapOf(pair, pair2, pair3, pair4, new Pair("products", arrayList2));
        // The last three arguments are the error event name, message and code tied to this
        // callback.
        BillingEvents.emit(this.sink, this.scope, this.isConnected, this.pendingEvents, "developer-provided-billing-android", map, "developer-billing-error", "Failed to process developer provided billing", "DEVELOPER_PROVIDED_BILLING");
    }
}
