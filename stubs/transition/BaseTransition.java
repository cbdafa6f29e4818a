// Stand-in for androidx.transition's Transition: keeps the events it was told of for its listeners.
package transition;

import events.Notification;
import java.util.ArrayList;

public class BaseTransition {
    public BaseTransition cloneParent;
    public final ArrayList<Notification> notified = new ArrayList<>();

    public void notifyListeners(BaseTransition source, Notification event, boolean reversed) {
        notified.add(event);
    }
}
