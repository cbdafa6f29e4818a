// Stand-in for AppCompatCheckBox (renamed): a plain CheckBox.
package n;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class B_2 extends CheckBox {
    public B_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
