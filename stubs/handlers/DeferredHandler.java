// Stand-in for Firebase components' Deferred.DeferredHandler: told when a deferred provider becomes available.
package handlers;

import inject.ValueProvider;

public interface DeferredHandler {
    void handle(ValueProvider provider);
}
