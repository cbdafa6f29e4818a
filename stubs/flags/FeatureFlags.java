// Stand-in for React Native's feature flags: whether the bridgeless ReactHost is used.
package flags;

public final class FeatureFlags {
    public static boolean enableBridgelessArchitecture;

    public static boolean useReactHost() {
        return enableBridgelessArchitecture;
    }
}
