/*
 * Runnable that hands its stored text to a DomWebView when run: kind 0 calls the static c, and
 * every other kind calls d, both with the view and text fixed at construction.
 */
package app.tasks;

import expo.modules.webview.DomWebView;

public final class DomWebViewCommand implements Runnable {
    public final int kind;
    public final DomWebView view;
    public final String text;

    public DomWebViewCommand(DomWebView view, String text, int kind) {
        this.kind = kind;
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                DomWebView.c(view, text);
                break;
            default:
                DomWebView.d(view, text);
                break;
        }
    }
}
