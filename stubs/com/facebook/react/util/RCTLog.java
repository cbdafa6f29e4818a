// Stand-in for React Native's RCTLog JS module.
package com.facebook.react.util;

public interface RCTLog {
    void logIfNoNativeHook(String level, String message);
}
