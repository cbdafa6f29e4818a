// Stand-in for React Native's ReactContext: an Android context with the JS modules of its React instance.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private Map<Class<?>, Object> jsModules;

    public ReactContext(Context base) {
        super(base);
    }

    /** Attaches a running React instance, given as the JS modules it serves. */
    public void initializeWithInstance(Map<Class<?>, Object> jsModules) {
        this.jsModules = jsModules;
    }

    public boolean hasActiveReactInstance() {
        return jsModules != null;
    }

    public <T> T getJSModule(Class<T> type) {
        if (jsModules == null) {
            throw new IllegalStateException("No active React instance for " + type.getName());
        }
        return type.cast(jsModules.get(type));
    }
}
