// Stand-in for React Native's ReactDelegate: owns the root view the app is loaded into.
package hosting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class HostDelegate {
    public final Activity activity;
    public final Object reactHost;
    public final Bundle launchOptions;
    public NativeHost nativeHost;
    public FrameLayout rootView;
    public String appKey;

    public HostDelegate(Activity activity, Object reactHost, Bundle launchOptions) {
        this.activity = activity;
        this.reactHost = reactHost;
        this.launchOptions = launchOptions;
    }

    public void loadApp(String appKey) {
        this.appKey = appKey;
        rootView = new FrameLayout(activity);
    }
}
