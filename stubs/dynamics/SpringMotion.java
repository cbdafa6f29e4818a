// Stand-in for androidx.dynamicanimation's SpringAnimation: drives one property of an object by a spring.
package dynamics;

import android.util.Property;
import java.util.ArrayList;

/**
 * Unlike androidx, start() has no main-thread or final-position range check, and one static
 * handler is shared instead of one per thread.
 */
public class SpringMotion {
    private static FrameAnimationHandler handler;

    public final Object target;
    public final Property property;
    public final SpringSpec spring;
    public float value;
    public float velocity;
    public float pendingPosition = Float.MAX_VALUE;
    public float minValue = -Float.MAX_VALUE;
    public float maxValue = Float.MAX_VALUE;
    public long lastFrameTime;
    public boolean running;
    public boolean endRequested;
    public boolean startValueSet;
    public final ArrayList endListeners = new ArrayList();

    public <T> SpringMotion(T target, Property<T, Float> property, SpringSpec spring) {
        this.target = target;
        this.property = property;
        this.spring = spring;
    }

    public static FrameAnimationHandler getHandler() {
        if (handler == null) {
            handler = new FrameAnimationHandler();
        }
        return handler;
    }

    public void setPropertyValue(float value) {
        property.set(target, value);
    }

    public void start() {
        if (!startValueSet) {
            value = (Float) property.get(target);
            startValueSet = true;
        }
        if (!running) {
            running = true;
            getHandler().addAnimation(this, 0);
        }
    }
}
