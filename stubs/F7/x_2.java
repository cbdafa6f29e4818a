// Stand-in for kotlin.collections.EmptyMap.
package F7;

import java.util.Map;
import kotlin.collections.MapsKt;

public final class x_2 {
    public static final Map a = MapsKt.emptyMap();
}
