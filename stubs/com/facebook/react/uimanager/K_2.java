// Stand-in for React Native's ThemedReactContext (renamed): a React context bound to one surface.
package com.facebook.react.uimanager;

import android.content.Context;
import com.facebook.react.bridge.ReactContext;

public class K_2 extends ReactContext {
    private final int surfaceId;

    public K_2(Context base, int surfaceId) {
        super(base);
        this.surfaceId = surfaceId;
    }

    public int getSurfaceId() {
        return surfaceId;
    }
}
