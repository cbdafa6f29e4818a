// Stand-in for React Native's ModuleSpec: a native module provider.
package com.facebook.react.bridge;

public class ModuleSpec {
    public final Object provider;

    private ModuleSpec(Object provider) {
        this.provider = provider;
    }

    public static ModuleSpec viewManagerSpec(Object provider) {
        return new ModuleSpec(provider);
    }
}
