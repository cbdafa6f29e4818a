// Stand-in for the module constants map built on demand by its supplier.
package maps;

import java.util.Map;
import kotlin.jvm.functions.Function0;

public class LazyMap {
    public final Function0<? extends Map<?, ?>> supplier;

    public LazyMap(Function0<? extends Map<?, ?>> supplier) {
        this.supplier = supplier;
    }
}
