package ui.checkbox;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialThemeCheckBoxTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void tintBlendsTheThemeColoursAndIsCached() {
        MaterialThemeCheckBox box = new MaterialThemeCheckBox(activity, null);
        box.setUseMaterialThemeColors(true);
        ColorStateList tint = box.getButtonTintList();
        int[][] states = MaterialThemeCheckBox.CHECKED_STATE_SETS;
        // colorControlActivated as is; colorOnSurface (black) at 54% and 38% over colorSurface (white)
        int[] expected = {0xFF6200EE, 0xFF757575, 0xFF9E9E9E, 0xFF9E9E9E};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], tint.getColorForState(states[i], 0));
        }
        box.setUseMaterialThemeColors(false);
        assertNull(box.getButtonTintList());
        box.setUseMaterialThemeColors(true);
        assertSame(tint, box.getButtonTintList());
    }

    @Test
    public void attachReappliesOnlyWhenSetAndUntinted() {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        MaterialThemeCheckBox flagged = new MaterialThemeCheckBox(activity, null);
        MaterialThemeCheckBox tinted = new MaterialThemeCheckBox(activity, null);
        MaterialThemeCheckBox off = new MaterialThemeCheckBox(activity, null);
        flagged.useMaterialThemeColors = tinted.useMaterialThemeColors = true;
        ColorStateList own = ColorStateList.valueOf(0xFFFF0000);
        tinted.setButtonTintList(own);
        root.addView(flagged);
        root.addView(tinted);
        root.addView(off);
        assertNotNull(flagged.getButtonTintList());
        assertSame(flagged.themeTintList, flagged.getButtonTintList());
        assertSame(own, tinted.getButtonTintList());
        assertNull(off.getButtonTintList());
    }
}
