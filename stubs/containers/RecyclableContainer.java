// Stand-in for a library container view that is cleared and reused.
package containers;

import android.content.Context;
import android.widget.FrameLayout;

public class RecyclableContainer extends FrameLayout {
    public RecyclableContainer(Context context) {
        super(context);
    }
}
