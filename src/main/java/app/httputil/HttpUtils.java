package app.httputil;

import java.util.Locale;
import java.util.Set;

public final class HttpUtils {
    private static final Set<String> SENSITIVE = Set.of("authorization", "cookie", "proxy-authorization", "set-cookie");

    private HttpUtils() {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    /** Headers whose values carry credentials and must stay out of messages and logs. */
    public static boolean isSensitiveHeader(String name) {
        return SENSITIVE.contains(name.toLowerCase(Locale.US));
    }
}
