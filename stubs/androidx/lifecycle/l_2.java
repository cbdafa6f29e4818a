// Stand-in for androidx.lifecycle's Lifecycle.Event; each event names the state it leads to.
package androidx.lifecycle;

public enum l_2 {
    ON_CREATE(u_2.State.CREATED),
    ON_START(u_2.State.STARTED),
    ON_RESUME(u_2.State.RESUMED),
    ON_PAUSE(u_2.State.STARTED),
    ON_STOP(u_2.State.CREATED),
    ON_DESTROY(u_2.State.DESTROYED);

    public final u_2.State targetState;

    l_2(u_2.State targetState) {
        this.targetState = targetState;
    }
}
