// Stand-in for a renamed task (play-services Task): completes once with a result or an error, then runs its continuations.
package async;

import java.util.ArrayList;

public class PendingTask {
    public final Object lock = new Object();
    public boolean completed;
    public final ArrayList<CompletionForwarder> continuations = new ArrayList<>();
    private Object result;
    private Exception error;

    /**
     * Unlike a play-services Task, gives null before completion and after failure instead of
     * throwing.
     */
    public Object getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    public void setResult(Object value) {
        finish(value, null);
    }

    public void setException(Exception e) {
        finish(null, e);
    }

    private void finish(Object value, Exception e) {
        ArrayList<CompletionForwarder> pending;
        synchronized (lock) {
            if (completed) {
                throw new IllegalStateException("Task is already complete");
            }
            completed = true;
            result = value;
            error = e;
            pending = new ArrayList<>(continuations);
            continuations.clear();
        }
        for (CompletionForwarder forwarder : pending) {
            forwarder.onComplete(this);
        }
    }
}
