// Stand-in for Material's clear-text end icon: shows or hides the icon view.
package endicon;

import android.view.View;

public class ClearTextIconDelegate {
    public final View icon;

    public ClearTextIconDelegate(View icon) {
        this.icon = icon;
    }

    public void animateIcon(boolean show) {
        icon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
