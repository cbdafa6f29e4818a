// Stand-in for Material's DateFormatTextWatcher: the date field, its format and constraints, told of an invalid date.
package com.google.android.material.datepicker;

import com.google.android.material.textfield.TextInputLayout;
import java.text.DateFormat;

/**
 * Unlike Material's, this stub only stores its arguments and never watches or parses text.
 */
public class DateFormatTextWatcher {
    public interface InvalidDateListener {
        void onInvalidDate();
    }

    public final TextInputLayout textInputLayout;
    public final DateFormat dateFormat;
    public final CalendarConstraints constraints;
    public final TextInputLayout errorLayout;
    public final InvalidDateListener invalidDateListener;

    public DateFormatTextWatcher(TextInputLayout layout, DateFormat format, CalendarConstraints constraints, InvalidDateListener onInvalidDate) {
        textInputLayout = layout;
        errorLayout = layout;
        dateFormat = format;
        this.constraints = constraints;
        invalidDateListener = onInvalidDate;
    }
}
