// Stand-in for the renamed kotlin.collections iterable helpers: toList and sortedWith.
package F7;

import java.util.Comparator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class o_2 {
    public static List i0(Iterable items) {
        return CollectionsKt.toList(items);
    }

    public static List e0(Iterable items, Comparator comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }
}
