// Stand-in for React Native's DevSettingsModule (host piece): counts the reloads asked for.
package com.facebook.react.modules.debug;

public class DevSettingsModule {
    public int reloads;

    public static void a(DevSettingsModule module) {
        module.reloads++;
    }
}
