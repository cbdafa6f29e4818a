// Stand-in for React Native Fabric's event-emitter consumer.
package mounting;

import com.facebook.react.fabric.events.EventEmitterWrapper;

public interface EmitterConsumer {
    void accept(EventEmitterWrapper emitter);
}
