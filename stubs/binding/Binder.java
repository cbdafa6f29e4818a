// Stand-in for the record-binding library's type binder: a type descriptor and a supplier of its Kotlin type.
package binding;

import kotlin.jvm.functions.Function0;

public class Binder<T> {
    public final Descriptor descriptor;
    public final Function0<?> kType;

    public Binder(Descriptor descriptor, Function0<?> kType) {
        this.descriptor = descriptor;
        this.kType = kType;
    }
}
