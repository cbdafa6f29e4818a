// Stand-in for the Expo host's app context: the React host, the current activity and the events sent to JS.
package expo.modules.kotlin;

import android.app.Activity;
import com.facebook.react.bridge.ReactApplicationContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppContext {
    public static final class ReactHost {
        private final ReactApplicationContext context;

        public ReactHost(ReactApplicationContext context) {
            this.context = context;
        }

        public ReactApplicationContext currentContext() {
            return context;
        }
    }

    public final ReactHost reactHost;
    public Activity currentActivity;
    public final List<Object[]> sentEvents = new ArrayList<>();

    public AppContext(ReactHost reactHost) {
        this.reactHost = reactHost;
    }

    public void sendEvent(String name, Map<String, Object> body) {
        sentEvents.add(new Object[]{name, body});
    }
}
