// Stand-in for Material's TextInputLayout: a vertical layout with an input frame (e) and an error text below it.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike Material's, setError with empty text shows the error view and getError returns it;
 * Material hides it.
 */
public class TextInputLayout extends LinearLayout {
    public final FrameLayout e;
    private final TextView errorView;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        e = new FrameLayout(context);
        errorView = new TextView(context);
        errorView.setVisibility(View.GONE);
        addView(e);
        addView(errorView);
    }

    public void setError(CharSequence error) {
        errorView.setText(error);
        errorView.setVisibility(error == null ? View.GONE : View.VISIBLE);
    }

    public CharSequence getError() {
        return errorView.getVisibility() == View.VISIBLE ? errorView.getText() : null;
    }
}
