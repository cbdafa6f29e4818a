// Stand-in for Material's side-sheet settling tracker: posts the settle step on the sheet's next frames.
package support;

import app.tasks.UiTask;
import com.google.android.material.sidesheet.SideSheetBehavior;

public class SettleTracker {
    public final SideSheetBehavior behavior;
    public int targetState;
    public boolean posted;

    public SettleTracker(SideSheetBehavior behavior) {
        this.behavior = behavior;
    }

    public void settleToState(int state) {
        targetState = state;
        if (!posted) {
            posted = true;
            behavior.view.postOnAnimation(new UiTask(11, this));
        }
    }
}
