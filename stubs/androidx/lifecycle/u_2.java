// Stand-in for androidx.lifecycle's LifecycleRegistry: moves its state and tells its observers.
package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class u_2 {
    public enum State { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

    public State state = State.INITIALIZED;
    public final CopyOnWriteArrayList<Consumer<l_2>> observers = new CopyOnWriteArrayList<>();

    public void d(l_2 event) {
        state = event.targetState;
        for (Consumer<l_2> observer : observers) {
            observer.accept(event);
        }
    }
}
