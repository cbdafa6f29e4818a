// Stand-in for React Native's bridgeless ReactInstance: holds its TurboModuleManager.
package com.facebook.react.runtime;

import com.facebook.react.internal.turbomodule.core.TurboModuleManager;

public class ReactInstance {
    public final TurboModuleManager turboModuleManager = new TurboModuleManager();
}
