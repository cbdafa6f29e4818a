// Stand-in for the record library's property binding: key, binder, setter, converter, optional flag.
package records;

import binding.Binder;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Only stores its five arguments; it performs no binding itself.
 */
public class PropertyBinding<T> {
    public final String key;
    public final Binder<T> binder;
    public final Function2<Object, Object, Unit> setter;
    public final Object conversion;
    public final boolean optional;

    public PropertyBinding(String key, Binder<T> binder, Function2<Object, Object, Unit> setter, Object conversion, boolean optional) {
        this.key = key;
        this.binder = binder;
        this.setter = setter;
        this.conversion = conversion;
        this.optional = optional;
    }
}
