// Stand-in for a renamed tracing helper; hands on to android.os.Trace.
package tracing;

import android.os.Trace;

public final class Tracing {
    public static void beginSection(String name) {
        Trace.beginSection(name);
    }
}
