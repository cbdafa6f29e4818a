// Stand-in for React Native Fabric's per-view state: its event emitter and the consumers waiting for one.
package mounting;

import com.facebook.react.fabric.events.EventEmitterWrapper;
import java.util.LinkedList;

public class ViewState {
    public EventEmitterWrapper eventEmitter;
    public LinkedList<EmitterConsumer> pendingEvents;
}
