// Stand-in for React Native's JavaScriptExecutorFactory: makes the JavaScript VM's executor.
package com.facebook.react.bridge;

public interface JavaScriptExecutorFactory {
    Object create() throws Exception;
}
