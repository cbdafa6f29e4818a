// Stand-in for the renamed kotlin.collections helper addAll(collection, iterable).
package F7;

import java.util.Collection;
import kotlin.collections.CollectionsKt;

public final class t_2 {
    public static boolean A(Collection target, Iterable items) {
        return CollectionsKt.addAll(target, items);
    }
}
