package app.billing;

import app.telnolio.TelnoLio;
import coroutine.SuspendCallback;
import coroutineimpl.ContinuationFrame;

public final class CleanupContinuation extends ContinuationFrame {
    public ConnectionCleanup cleanup;
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this frame as resumed before withLockSuspend is re-entered
        // with it.
        this.state |= Integer.MIN_VALUE;
        return TelnoLio.withLockSuspend(null, null, this);
    }

    public CleanupContinuation(SuspendCallback completion) {
        super(completion);
    }
}
