// Stand-in for React Native's ReactActivityDelegate: the activity's settings and its ReactDelegate.
package hosting;

import android.app.Activity;
import android.os.Bundle;

/**
 * Getters return whatever the public fields hold; loadApp needs delegate set first, then shows its
 * new root view as the activity's content.
 */
public class ActivityHostDelegate {
    public final Activity activity;
    public final String mainComponentName;
    public Bundle launchOptions;
    public boolean wideColorGamut;
    public boolean fabricEnabled;
    public Object reactHost;
    public NativeHost reactNativeHost;
    public HostDelegate delegate;

    public ActivityHostDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    public Bundle composeLaunchOptions() {
        return launchOptions;
    }

    public boolean isWideColorGamutEnabled() {
        return wideColorGamut;
    }

    public Activity getPlainActivity() {
        return activity;
    }

    public Object getReactHost() {
        return reactHost;
    }

    public NativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    public boolean isFabricEnabled() {
        return fabricEnabled;
    }

    public void loadApp(String appKey) {
        delegate.loadApp(appKey);
        activity.setContentView(delegate.rootView);
    }
}
