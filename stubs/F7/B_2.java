// Stand-in for the renamed kotlin.collections maps helper: mapOf(vararg pairs).
package F7;

import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class B_2 {
    public static Map S(Pair... pairs) {
        return MapsKt.mapOf(pairs);
    }
}
