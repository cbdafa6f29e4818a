// Stand-in for React Native's UiThreadUtil: whether the caller runs on the main thread.
package com.facebook.react.bridge;

import android.os.Looper;

public final class UiThreadUtil {
    public static boolean a() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
