// Stand-in for the renamed kotlinx.coroutines IO dispatcher; hands on to Dispatchers.IO.
package t9;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class o_2 {
    public static final CoroutineDispatcher a = Dispatchers.getIO();
}
