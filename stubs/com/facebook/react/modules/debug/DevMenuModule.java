// Stand-in for React Native's DevMenuModule (host piece): counts the dev menus shown.
package com.facebook.react.modules.debug;

public class DevMenuModule {
    public int menusShown;

    public static void a(DevMenuModule module) {
        module.menusShown++;
    }
}
