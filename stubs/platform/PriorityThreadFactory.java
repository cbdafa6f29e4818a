// Stand-in for a renamed thread factory: threads that take a process priority and an optional strict-mode policy before running.
package platform;

import android.os.StrictMode;
import app.tasks.TaskRunnable;
import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public PriorityThreadFactory(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(new TaskRunnable(this, 13, runnable));
    }
}
