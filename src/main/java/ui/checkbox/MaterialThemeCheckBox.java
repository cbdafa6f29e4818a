/*
 * A checkbox that can tint its button with colors taken from the current theme. The four-entry
 * tint list is built on first use and cached in themeTintList. setUseMaterialThemeColors applies
 * or clears it, and attaching to a window applies it again when the flag is set but no tint is
 * present.
 */
package ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.material.color.MaterialColors;

import androidx.appcompat.widget.AppCompatCheckBox;

public final class MaterialThemeCheckBox extends AppCompatCheckBox {

    /**
     * Row order matches the colors array indices; a negative attribute means that state must be
     * absent, and the first matching row wins.
     */
    public static final int[][] CHECKED_STATE_SETS = {
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public boolean useMaterialThemeColors;
    /**
     * Built once when first needed and reused after that, even if the theme colors change later.
     */
    public ColorStateList themeTintList;

    public MaterialThemeCheckBox(
            Context context,
            AttributeSet attrs
    ) {
        super(context, attrs);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (themeTintList == null) {
            int[] colors = new int[4];
            // theme color attributes resolved against this view
            int colorControlActivated = MaterialColors.getColor(this, 2130903314);
            int colorOnSurface = MaterialColors.getColor(this, 2130903334);
            int colorSurface = MaterialColors.getColor(this, 2130903357);

            // layer blends the second color over surface at the given alpha: fully activated when
            // checked, 54% onSurface when unchecked, and 38% for both disabled rows.
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1f);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);

            themeTintList = new ColorStateList(CHECKED_STATE_SETS, colors);
        }
        return themeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies only when no tint is set, so an existing button tint is kept.
        if (useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            setButtonTintList(null);
        }
    }
}
