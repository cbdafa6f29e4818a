// Stand-in for Expo's DomWebView: a WebView that performs reload, scroll, script and message calls and keeps the scripts it ran.
package expo.modules.webview;

import android.content.Context;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class DomWebView extends WebView {
    public final List<String> scripts = new ArrayList<>();
    public int reloads;

    public DomWebView(Context context) {
        super(context);
    }

    public static void a(DomWebView view) {
        view.reloads++;
        view.reload();
    }

    public static void b(ScrollToParam param, DomWebView view) {
        view.scrollTo(param.x, param.y);
    }

    // runs the script in the page
    public static void c(DomWebView view, String script) {
        view.scripts.add(script);
        view.evaluateJavascript(script, null);
    }

    // delivers the text to the page as a message event
    public static void d(DomWebView view, String message) {
        c(view, "window.dispatchEvent(new MessageEvent('message', {data: " + JSONObject.quote(message) + "}));");
    }
}
