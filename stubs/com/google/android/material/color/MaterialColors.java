// Stand-in for Material's MaterialColors: theme colour lookup and alpha layering of two colours.
package com.google.android.material.color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

public final class MaterialColors {
    private MaterialColors() {
    }

    // the colour the attribute resolves to in the view's theme
    public static int getColor(View view, int attr) {
        Context context = view.getContext();
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            throw new IllegalArgumentException("The theme of " + view.getClass().getName()
                    + " does not define the colour attribute 0x" + Integer.toHexString(attr) + ".");
        }
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    // overlay, its alpha scaled by alpha, composited over background
    public static int layer(int background, int overlay, float alpha) {
        int fa = Math.round(Color.alpha(overlay) * alpha);
        int ba = Color.alpha(background);
        int a = 0xFF - (0xFF - ba) * (0xFF - fa) / 0xFF;
        return Color.argb(a,
                channel(Color.red(overlay), fa, Color.red(background), ba, a),
                channel(Color.green(overlay), fa, Color.green(background), ba, a),
                channel(Color.blue(overlay), fa, Color.blue(background), ba, a));
    }

    private static int channel(int fc, int fa, int bc, int ba, int a) {
        return a == 0 ? 0 : (0xFF * fc * fa + bc * ba * (0xFF - fa)) / (a * 0xFF);
    }
}
