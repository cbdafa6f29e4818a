// Stand-in for androidx.lifecycle's LifecycleRegistry: moves its state and tells its observers.
package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class LifecycleRegistry {
    public Lifecycle.State state = Lifecycle.State.INITIALIZED;
    public final CopyOnWriteArrayList<Consumer<Lifecycle.Event>> observers = new CopyOnWriteArrayList<>();

    /**
     * Unlike androidx, there is no main-thread check and no skip when the state is unchanged.
     */
    public void handleLifecycleEvent(Lifecycle.Event event) {
        state = event.getTargetState();
        for (Consumer<Lifecycle.Event> observer : observers) {
            observer.accept(event);
        }
    }
}
