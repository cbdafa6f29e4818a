// Stand-in for Material's DateFormatTextWatcher (renamed): the date field, its format and constraints, told of an invalid date.
package com.google.android.material.datepicker;

import com.google.android.material.textfield.TextInputLayout;
import java.text.DateFormat;

public class z_2 {
    public interface InvalidDateListener {
        void a();
    }

    public final TextInputLayout a;
    public final DateFormat c;
    public final A_2 v;
    public final TextInputLayout u;
    public final InvalidDateListener t;

    public z_2(TextInputLayout layout, DateFormat format, A_2 constraints, InvalidDateListener onInvalidDate) {
        a = layout;
        u = layout;
        c = format;
        v = constraints;
        t = onInvalidDate;
    }
}
