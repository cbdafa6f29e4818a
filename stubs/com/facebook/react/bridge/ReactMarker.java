// Stand-in for React Native's ReactMarker: keeps the logged performance markers in order.
package com.facebook.react.bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReactMarker {
    public static final List<ReactMarkerConstants> LOGGED = new CopyOnWriteArrayList<>();

    private ReactMarker() {
    }

    public static void logMarker(ReactMarkerConstants marker) {
        LOGGED.add(marker);
    }
}
