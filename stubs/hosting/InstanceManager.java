// Stand-in for React Native's instance manager (ReactInstanceManager): holds the current context and its creation state.
package hosting;

public class InstanceManager {
    public final Object initLock = new Object();
    public boolean initializing;
    public volatile boolean contextCreationStarted;
    public Object currentContext;
    public ExceptionHandler exceptionHandler;
    public int recreateCount;

    public interface ExceptionHandler {
        void handleException(Exception e);
    }

    public void recreateContextInBackground() {
        synchronized (initLock) {
            recreateCount++;
        }
    }
}
