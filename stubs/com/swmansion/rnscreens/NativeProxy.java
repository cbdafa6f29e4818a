// Stand-in for react-native-screens' NativeProxy: its static registry of views by tag.
package com.swmansion.rnscreens;

import java.util.concurrent.ConcurrentHashMap;

public class NativeProxy {
    public static final ConcurrentHashMap a = new ConcurrentHashMap();
}
