// Stand-in for Firebase components' LazySet: providers queue until the first get(), which turns them into values.
package components;

import inject.ValueProvider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LazyCollection implements ValueProvider {
    public Set<Object> values;
    public final List<ValueProvider> pendingProviders = new ArrayList<>();

    @Override
    public synchronized Set<Object> get() {
        if (values == null) {
            values = ConcurrentHashMap.newKeySet();
            for (ValueProvider provider : pendingProviders) {
                values.add(provider.get());
            }
            pendingProviders.clear();
        }
        return Collections.unmodifiableSet(values);
    }
}
