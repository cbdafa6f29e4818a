package app.telnolio;

/** Checks that fail with an AssertionError carrying the caller's message. */
public final class ConditionChecks {
    private ConditionChecks() {
    }

    public static void assertCondition(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }
}
