// Stand-in for React Native's DevLoadingModule (host piece): records that the loading view was hidden.
package com.facebook.react.modules.devloading;

public class DevLoadingModule {
    public boolean hidden;

    public static void b(DevLoadingModule module) {
        module.hidden = true;
    }
}
