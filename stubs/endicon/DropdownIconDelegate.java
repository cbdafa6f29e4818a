// Stand-in for Material's dropdown end icon: its checked state follows the popup.
package endicon;

import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;

public class DropdownIconDelegate {
    public final AutoCompleteTextView autoCompleteTextView;
    public final CheckBox icon;
    public boolean popupShowing;

    public DropdownIconDelegate(AutoCompleteTextView autoCompleteTextView) {
        this.autoCompleteTextView = autoCompleteTextView;
        icon = new CheckBox(autoCompleteTextView.getContext());
    }

    public void setIconChecked(boolean checked) {
        icon.setChecked(checked);
    }
}
