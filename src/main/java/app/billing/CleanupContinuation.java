/*
 * Holds the suspended state of a locked cleanup call, namely its cleanup, last result and state
 * label, and resumes it by re-entering TelnoLio.withLockSuspend.
 */
package app.billing;

import app.telnolio.TelnoLio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CleanupContinuation extends ContinuationImpl {
    public ConnectionCleanup cleanup;
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this entry as a resumption rather than a first call.
        this.state |= Integer.MIN_VALUE;
        return TelnoLio.withLockSuspend(null, null, this);
    }

    public CleanupContinuation(Continuation completion) {
        super(completion);
    }
}
