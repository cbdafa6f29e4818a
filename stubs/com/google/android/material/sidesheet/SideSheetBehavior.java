// Stand-in for Material's SideSheetBehavior: sheet state (h, 2 = settling) and its drag helper (i).
package com.google.android.material.sidesheet;

import android.view.View;
import drag.DragHelper;

public class SideSheetBehavior {
    public int h;
    public DragHelper i;
    public final View view;

    public SideSheetBehavior(View sheet) {
        view = sheet;
    }

    public void x(int state) {
        h = state;
    }
}
