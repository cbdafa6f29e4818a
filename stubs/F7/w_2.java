// Stand-in for kotlin.collections.EmptyList.
package F7;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class w_2 {
    public static final List a = CollectionsKt.emptyList();
}
