// Stand-in for React Native's mounting manager: executes a mount item.
package mounting;

import com.facebook.react.fabric.mounting.mountitems.MountItem;

public class Dispatcher {
    public void execute(MountItem item) {
        item.execute(this);
    }
}
