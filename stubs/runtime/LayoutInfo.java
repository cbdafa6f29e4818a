// Stand-in for androidx.window's WindowLayoutInfo: the display features of a window.
package runtime;

import java.util.List;

public class LayoutInfo {
    public final List<Object> displayFeatures;

    public LayoutInfo(List<Object> displayFeatures) {
        this.displayFeatures = displayFeatures;
    }
}
