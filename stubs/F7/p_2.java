// Stand-in for the renamed kotlin.collections helper collectionSizeOrDefault(10).
package F7;

import java.util.Collection;

public final class p_2 {
    public static int x(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
