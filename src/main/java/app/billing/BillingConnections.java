/*
 * Holds pending promises grouped in lists inside one shared static map, and closeAll rejects every
 * one of them with the service-disconnected code before emptying the map.
 */
package app.billing;

import app.telnolio.ReactPromises;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import expo.modules.kotlin.Promise;

import kotlin.collections.CollectionsKt;

import app.iap.ServiceDisconnectedError;

public abstract class BillingConnections {
    /**
     * Each value is a CopyOnWriteArrayList of promises; closeAll reads every value and then clears
     * the whole map.
     */
    public static final ConcurrentHashMap connections = new ConcurrentHashMap();

    public static void closeAll() {
        ConcurrentHashMap concurrentHashMap = connections;
        Iterable values = concurrentHashMap.values();
        ArrayList arrayList = new ArrayList();
        Iterator<CopyOnWriteArrayList> it = values.iterator();
        while (it.hasNext()) {
            CopyOnWriteArrayList copyOnWriteArrayList = it.next();
            // toList copies each list, so the rejections below run over a fixed snapshot rather
            // than over the live lists.
            CollectionsKt.addAll(arrayList, CollectionsKt.toList(copyOnWriteArrayList));
        }
        // Each entry must be a Promise, or the cast fails partway through the rejections.
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            Promise next = (Promise) it2.next();
            ReactPromises.reject(next, ServiceDisconnectedError.CODE, "Connection has been closed");
        }
        concurrentHashMap.clear();
    }
}
