// Stand-in for React Native's feature flag that turns on mount-item debug logging.
package flags;

public final class Flags {
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
