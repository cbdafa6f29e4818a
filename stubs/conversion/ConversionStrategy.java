// Stand-in for the record-conversion strategy: resolves the converter for a binder's type.
package conversion;

import binding.Binder;

public interface ConversionStrategy {
    Object resolve(Binder<?> binder);
}
