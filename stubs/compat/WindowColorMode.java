// Stand-in for a renamed window compat helper: sets the wide colour gamut mode.
package compat;

import android.content.pm.ActivityInfo;
import android.view.Window;

public final class WindowColorMode {
    public static void enableWideColorGamut(Window window) {
        window.setColorMode(ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT);
    }
}
