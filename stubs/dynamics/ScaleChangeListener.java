// Stand-in for androidx.dynamicanimation's duration-scale listener: keeps the handler's scale current.
package dynamics;

import android.animation.ValueAnimator;

public class ScaleChangeListener implements ValueAnimator.DurationScaleChangeListener {
    private final FrameAnimationHandler handler;

    public ScaleChangeListener(FrameAnimationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onChanged(float scale) {
        handler.durationScale = scale;
    }
}
