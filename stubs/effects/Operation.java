// Stand-in for androidx.fragment's SpecialEffectsController.Operation: a fragment's view and the state it ends in.
package effects;

import android.view.View;

public class Operation {
    public enum State { REMOVED, VISIBLE, GONE, INVISIBLE }

    public static class Fragment {
        public View rootView;
    }

    public final Fragment fragment;
    public final State finalState;

    public Operation(Fragment fragment, State finalState) {
        this.fragment = fragment;
        this.finalState = finalState;
    }
}
