// Stand-in for Firebase components' OptionalProvider: empty until a real provider is handed in once.
package components;

import handlers.DeferredHandler;
import inject.ValueProvider;

public class DeferredProvider implements ValueProvider {
    public static final ValueProvider EMPTY_PROVIDER = () -> null;

    public ValueProvider delegate = EMPTY_PROVIDER;
    public DeferredHandler handler = provider -> { };

    @Override
    public Object get() {
        return delegate.get();
    }
}
