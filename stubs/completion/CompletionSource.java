// Stand-in for play-services' TaskCompletionSource: completes the task it owns.
package completion;

import async.PendingTask;

public class CompletionSource {
    public final PendingTask task = new PendingTask();

    public void setResult(Object result) {
        task.setResult(result);
    }
}
