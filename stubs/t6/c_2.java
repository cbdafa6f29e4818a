// Stand-in for Expo's generated modules package list (renamed). Autolinking generates the real list
// at app build time; this one lists two of the package objects that stubs/ holds, not in class-name order.
package t6;

import com.facebook.react.modules.debug.DevMenuModule;
import expo.modules.notifications.notifications.channels.AndroidXNotificationsChannelsProvider;
import java.util.ArrayList;
import java.util.List;

public final class c_2 implements R6.n_2 {
    public static List<Object> getPackageList() {
        List<Object> packages = new ArrayList<>();
        packages.add(new AndroidXNotificationsChannelsProvider());
        packages.add(new DevMenuModule());
        return packages;
    }
}
