// Stand-in for the renamed kotlinx.coroutines.CoroutineScope.
package o9;

import kotlinx.coroutines.CoroutineScope;

public interface y_2 extends CoroutineScope {
}
