// Stand-in for React Native's Fabric mount item.
package com.facebook.react.fabric.mounting.mountitems;

import mounting.Dispatcher;

public interface MountItem {
    void execute(Dispatcher dispatcher);
}
