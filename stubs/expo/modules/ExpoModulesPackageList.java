// Stand-in for Expo's generated ExpoModulesPackageList. Autolinking generates the real list
// at app build time; this one lists two of the package objects that stubs/ holds, not in class-name order.
package expo.modules;

import com.facebook.react.modules.debug.DevMenuModule;
import expo.modules.notifications.notifications.channels.AndroidXNotificationsChannelsProvider;
import java.util.ArrayList;
import java.util.List;

public final class ExpoModulesPackageList implements expo.modules.kotlin.ModulesProvider {
    public static List<Object> getPackageList() {
        List<Object> packages = new ArrayList<>();
        packages.add(new AndroidXNotificationsChannelsProvider());
        packages.add(new DevMenuModule());
        return packages;
    }
}
