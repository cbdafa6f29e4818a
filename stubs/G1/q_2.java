// Stand-in for the renamed number-to-text helper used by BytesRange.
package G1;

public final class q_2 {
    public static String b(int value) {
        return Integer.toString(value);
    }
}
