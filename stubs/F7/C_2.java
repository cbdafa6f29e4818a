// Stand-in for the renamed kotlin.collections maps helper: mapOf(pair).
package F7;

import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class C_2 {
    public static Map P(Pair pair) {
        return MapsKt.mapOf(pair);
    }
}
