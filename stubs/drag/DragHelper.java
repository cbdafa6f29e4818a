// Stand-in for androidx's ViewDragHelper: slides a captured view to a point with a scroller.
package drag;

import android.view.View;
import android.widget.OverScroller;

public class DragHelper {
    private final OverScroller scroller;
    private View captured;

    public DragHelper(View parent) {
        scroller = new OverScroller(parent.getContext());
    }

    public boolean smoothSlideViewTo(View child, int left, int top) {
        captured = child;
        int dx = left - child.getLeft();
        int dy = top - child.getTop();
        if (dx == 0 && dy == 0) {
            captured = null;
            return false;
        }
        scroller.startScroll(child.getLeft(), child.getTop(), dx, dy, 250);
        return true;
    }

    /** Moves the captured view one step; true while it is still on its way. */
    public boolean continueSettling() {
        if (captured == null) {
            return false;
        }
        boolean moving = scroller.computeScrollOffset();
        captured.offsetLeftAndRight(scroller.getCurrX() - captured.getLeft());
        captured.offsetTopAndBottom(scroller.getCurrY() - captured.getTop());
        if (!moving) {
            captured = null;
        }
        return moving;
    }
}
