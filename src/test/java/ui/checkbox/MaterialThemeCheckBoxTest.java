/*
 * Checks how MaterialThemeCheckBox derives a button tint from theme colours and when it applies
 * it. One test reads the four state colours and checks that turning the flag off and on again
 * gives back the same cached list. The other attaches three boxes to a live window and checks that
 * only a flagged box with no tint of its own gets the theme tint.
 */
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
    /**
     * A set-up Robolectric activity gives the boxes a themed context, and JUnit builds a new one
     * for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void tintBlendsTheThemeColoursAndIsCached() {
        MaterialThemeCheckBox box = new MaterialThemeCheckBox(activity, null);
        box.setUseMaterialThemeColors(true);
        ColorStateList tint = box.getButtonTintList();
        // colorControlActivated as is; colorOnSurface (black) at 54% and 38% over colorSurface (white)
        int[] expected = {0xFF6200EE, 0xFF757575, 0xFF9E9E9E, 0xFF9E9E9E};
        for (int i = 0; i < 4; i++) {
            // The default of 0 means a state set the list does not match would fail against every
            // expected colour.
            assertEquals(expected[i], tint.getColorForState(MaterialThemeCheckBox.CHECKED_STATE_SETS[i], 0));
        }
        box.setUseMaterialThemeColors(false);
        // Turning the flag off removes the tint entirely instead of restoring any earlier one.
        assertNull(box.getButtonTintList());
        box.setUseMaterialThemeColors(true);
        // Turning it on again must reuse the very same ColorStateList object, not an equal rebuilt
        // one.
        assertSame(tint, box.getButtonTintList());
    }

    @Test
    public void attachReappliesOnlyWhenSetAndUntinted() {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        MaterialThemeCheckBox[] boxes = new MaterialThemeCheckBox[3];
        for (int i = 0; i < 3; i++) {
            boxes[i] = new MaterialThemeCheckBox(activity, null);
            // Setting the field directly skips the setter, so no tint exists until attach; boxes 0
            // and 1 are flagged and box 2 is not.
            boxes[i].useMaterialThemeColors = i < 2;
        }
        ColorStateList own = ColorStateList.valueOf(0xFFFF0000);
        boxes[1].setButtonTintList(own);
        for (MaterialThemeCheckBox box : boxes) {
            // The root is already in a resumed activity's content view, so each addView attaches
            // the box to the window.
            root.addView(box);
        }
        assertNotNull(boxes[0].themeTintList);
        assertSame(boxes[0].themeTintList, boxes[0].getButtonTintList());
        // Box 1 is flagged but keeps its own red tint because one was set before attach.
        assertSame(own, boxes[1].getButtonTintList());
        assertNull(boxes[2].getButtonTintList());
    }
}
