// Stand-in for the React bridge's binder factory: a binder for a parameter class.
package bridge;

import binding.Binder;
import binding.Descriptor;
import kotlin.jvm.internal.Reflection;

public final class BinderFactory {
    public static Binder<Object> forType(Class<?> type) {
        return new Binder<>(new Descriptor(type), () -> Reflection.typeOf(type));
    }
}
