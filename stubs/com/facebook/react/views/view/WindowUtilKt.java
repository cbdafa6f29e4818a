// Stand-in for React Native's WindowUtil: reads whether the activity's theme keeps edge-to-edge on.
package com.facebook.react.views.view;

import android.app.Activity;
import android.content.res.TypedArray;

public final class WindowUtilKt {
    public static boolean isEdgeToEdgeFeatureFlagOn;

    public static void updateEdgeToEdgeFeatureFlag(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[] {android.R.attr.windowOptOutEdgeToEdgeEnforcement});
        isEdgeToEdgeFeatureFlagOn = !a.getBoolean(0, false);
        a.recycle();
    }
}
