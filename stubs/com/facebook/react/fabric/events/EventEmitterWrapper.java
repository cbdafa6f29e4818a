// Stand-in for React Native Fabric's EventEmitterWrapper: the emitter a view's events go through.
package com.facebook.react.fabric.events;

public class EventEmitterWrapper {
}
