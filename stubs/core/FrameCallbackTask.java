// Stand-in for a renamed Choreographer frame callback; kind 1 runs the task it carries.
package core;

import android.view.Choreographer;

public final class FrameCallbackTask implements Choreographer.FrameCallback {
    public final int kind;
    public final Object target;

    public FrameCallbackTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        ((Runnable) target).run();
    }
}
