// Stand-in for the renamed kotlin.collections asList; hands on to it.
package lists;

import java.util.List;
import kotlin.collections.ArraysKt;

public final class Lists {
    public static <T> List<T> wrap(T[] items) {
        return ArraysKt.asList(items);
    }
}
