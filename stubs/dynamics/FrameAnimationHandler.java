// Stand-in for androidx.dynamicanimation's AnimationHandler: the springs stepped on each Choreographer frame.
package dynamics;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.SystemClock;
import android.view.Choreographer;
import app.tasks.UiTask;
import collect.CompactMap;
import core.FrameCallbackTask;
import java.util.ArrayList;
import shared.ObjectHolder;

public class FrameAnimationHandler {
    public final ObjectHolder holder = new ObjectHolder();
    public final ArrayList animations = new ArrayList();
    public final CompactMap delayedStartTimes = new CompactMap();
    public boolean listDirty;
    public float durationScale = 1.0f;
    public final ObjectHolder scaleListenerHolder = new ObjectHolder();
    public final ObjectHolder frameSource = new ObjectHolder();
    public final UiTask frameTask = new UiTask(26, this);

    public FrameAnimationHandler() {
        holder.value = this;
        frameSource.value = Choreographer.getInstance();
    }

    /** Registers a spring; the first one starts the frame loop. */
    public void addAnimation(SpringMotion animation, long delayMillis) {
        if (animations.isEmpty()) {
            ((Choreographer) frameSource.value).postFrameCallback(new FrameCallbackTask(1, frameTask));
            if (Build.VERSION.SDK_INT >= 33 && scaleListenerHolder.value == null) {
                ScaleChangeListener listener = new ScaleChangeListener(this);
                scaleListenerHolder.value = listener;
                ValueAnimator.registerDurationScaleChangeListener(listener);
                durationScale = ValueAnimator.getDurationScale();
            }
        }
        if (!animations.contains(animation)) {
            animations.add(animation);
        }
        if (delayMillis > 0) {
            delayedStartTimes.put(animation, SystemClock.uptimeMillis() + delayMillis);
        }
    }
}
