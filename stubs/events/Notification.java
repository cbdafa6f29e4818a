// Stand-in for androidx.transition's TransitionNotification: names a transition event.
package events;

public final class Notification {
    public final String name;

    public Notification(String name) {
        this.name = name;
    }
}
