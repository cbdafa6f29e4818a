// Stand-in for androidx's CallbackToFutureAdapter.Completer: completes the future it was made for.
package futures;

import platform.ResultFuture;
import resolvable.BaseFuture;

/**
 * Null becomes NULL_VALUE and a throwable a Failure before the future completes.
 */
public class Completer {
    public final ResultFuture future;

    public Completer(ResultFuture future) {
        this.future = future;
    }

    public boolean set(Object value) {
        return future.complete(value == null ? BaseFuture.NULL_VALUE : value);
    }

    public boolean setException(Throwable t) {
        return future.complete(new BaseFuture.Failure(t));
    }

    public boolean completeExceptionally(Throwable t) {
        return setException(t);
    }

    public boolean setCancelled() {
        return future.cancel(false);
    }
}
