// Stand-in for React Native's DeviceEventManagerModule: runs the default back press.
package com.facebook.react.modules.core;

import core.BackPressHandler;

public class DeviceEventManagerModule {
    public static void a(BackPressHandler handler) {
        handler.invokeDefaultOnBackPressed();
    }
}
