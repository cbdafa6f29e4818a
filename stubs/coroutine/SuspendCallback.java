// Stand-in for the renamed kotlin.coroutines.Continuation.
package coroutine;

import kotlin.coroutines.Continuation;

public interface SuspendCallback<T> extends Continuation<T> {
}
