// Stand-in for a renamed queued executor: keeps runnables in order until a worker takes them.
package futures;

import exec.TaskExecutor;
import java.util.ArrayDeque;

public class QueuedExecutor implements TaskExecutor {
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();

    public void enqueue(Runnable runnable) {
        queue.add(runnable);
    }
}
