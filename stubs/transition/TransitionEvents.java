// Stand-in for androidx.transition's TransitionNotification constants.
package transition;

import events.Notification;

public final class TransitionEvents {
    public static final Notification END = new Notification("onTransitionEnd");
}
