// Stand-in for a renamed completion listener: hands a finished task's result or error on to a Completer.
package async;

import futures.Completer;

public class CompletionForwarder {
    private final Completer completer;

    public CompletionForwarder(Completer completer, int kind) {
        this.completer = completer;
    }

    public void onComplete(PendingTask task) {
        Exception error = task.getError();
        if (error != null) {
            completer.setException(error);
        } else {
            completer.set(task.getResult());
        }
    }
}
