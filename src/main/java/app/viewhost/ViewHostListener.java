/*
 * Callbacks told which ViewHost was attached or detached.
 */
package app.viewhost;

public interface ViewHostListener {
    void onHostAttached(ViewHost host);
    void onHostDetached(ViewHost host);
}
