// Stand-in for a React Native view that re-measures itself in place when a layout is requested.
package views;

import android.content.Context;
import android.widget.FrameLayout;
import app.tasks.UiTask;

public class RelayoutView extends FrameLayout {
    public boolean layoutRequested;

    public RelayoutView(Context context) {
        super(context);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        if (!layoutRequested) {
            layoutRequested = true;
            post(new UiTask(17, this));
        }
    }
}
