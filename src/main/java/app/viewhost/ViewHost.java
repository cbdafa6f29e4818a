/*
 * Exposes a ViewGroup through one getter for code that holds a host.
 */
package app.viewhost;

import android.view.ViewGroup;

public interface ViewHost {
    ViewGroup getViewGroup();
}
