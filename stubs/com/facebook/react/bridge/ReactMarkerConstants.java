// Stand-in for React Native's ReactMarkerConstants: the markers logged while a context is made.
package com.facebook.react.bridge;

public enum ReactMarkerConstants {
    REACT_CONTEXT_THREAD_END,
    VM_INIT
}
