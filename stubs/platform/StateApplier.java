// Stand-in for androidx.fragment's Operation.State.applyState: puts a view into its final state within its container.
package platform;

import android.view.View;
import android.view.ViewGroup;
import effects.Operation;

/**
 * REMOVED detaches the view; VISIBLE re-adds a parentless view; other states only change
 * visibility.
 */
public final class StateApplier {
    private StateApplier() {
    }

    public static void apply(Operation.State state, View view, ViewGroup container) {
        if (state == Operation.State.REMOVED) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return;
        }
        if (state == Operation.State.VISIBLE && view.getParent() == null) {
            container.addView(view);
        }
        view.setVisibility(state == Operation.State.VISIBLE ? View.VISIBLE
                : state == Operation.State.GONE ? View.GONE : View.INVISIBLE);
    }
}
