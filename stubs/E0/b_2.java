// Stand-in for the billing library's consume / acknowledge parameters (kind 0 consume, 1 acknowledge).
package E0;

public final class b_2 {
    public final int kind;
    public String b;

    public b_2(int kind) {
        this.kind = kind;
    }
}
