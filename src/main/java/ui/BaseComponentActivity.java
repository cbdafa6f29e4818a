package ui;

import android.app.Activity;

/** The activity base whose options menu is rebuilt from a posted task. */
public class BaseComponentActivity extends Activity {
}
