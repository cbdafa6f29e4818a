// Stand-in for React Native's DefaultHardwareBackBtnHandler.
package core;

public interface BackPressHandler {
    void invokeDefaultOnBackPressed();
}
