// Stand-in for React Native's TurboModuleManager: creates each module on first request.
package com.facebook.react.internal.turbomodule.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TurboModuleManager {
    public final List<String> eagerInitModuleNames = new ArrayList<>();
    public final HashMap<String, Object> modules = new HashMap<>();

    public List<String> getEagerInitModuleNames() {
        return eagerInitModuleNames;
    }

    public Object getModule(String name) {
        return modules.computeIfAbsent(name, n -> new Object());
    }
}
