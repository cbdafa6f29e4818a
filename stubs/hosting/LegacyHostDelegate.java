// Stand-in for React Native's ReactDelegate built over a ReactNativeHost (the bridge architecture).
package hosting;

import android.app.Activity;
import android.os.Bundle;

public class LegacyHostDelegate extends HostDelegate {
    public final boolean fabricEnabled;

    public LegacyHostDelegate(ActivityHostDelegate owner, Activity activity, NativeHost nativeHost, Bundle launchOptions, boolean fabricEnabled) {
        super(activity, null, launchOptions);
        this.nativeHost = nativeHost;
        this.fabricEnabled = fabricEnabled;
    }
}
