// Stand-in for expo-notifications' AndroidXNotificationsChannelsProvider.
package expo.modules.notifications.notifications.channels;

public class AndroidXNotificationsChannelsProvider {
    public static AndroidXNotificationsChannelsProvider a() {
        return new AndroidXNotificationsChannelsProvider();
    }
}
