// Stand-in for React Native's debug log; writes to android.util.Log.
package logging;

public final class Log {
    public static void debug(Object item, String message) {
        android.util.Log.d("ReactNative", message + ": " + item);
    }
}
