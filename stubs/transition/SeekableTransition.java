// Stand-in for androidx.transition's TransitionSet while seeking: children, play time, running animators.
package transition;

import android.animation.Animator;
import java.util.ArrayList;

/**
 * setCurrentPlayTime only stores playTime; androidx also seeks the children.
 */
public class SeekableTransition extends BaseTransition {
    public long totalDuration;
    public long playTime;
    public final ArrayList<BaseTransition> children = new ArrayList<>();
    public final ArrayList<Animator> runningAnimators = new ArrayList<>();

    public BaseTransition getChildAt(int index) {
        return children.get(index);
    }

    public void setCurrentPlayTime(long playTime, long lastPlayTime) {
        this.playTime = playTime;
    }
}
