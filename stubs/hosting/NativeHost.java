// Stand-in for React Native's ReactNativeHost: creates its instance manager on first request.
package hosting;

public class NativeHost {
    private InstanceManager instanceManager;

    public boolean hasInstance() {
        return instanceManager != null;
    }

    public InstanceManager getInstanceManager() {
        if (instanceManager == null) {
            instanceManager = new InstanceManager();
        }
        return instanceManager;
    }
}
