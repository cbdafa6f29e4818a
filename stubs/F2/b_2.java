// Stand-in for a renamed view-manager provider lambda selected by kind.
package F2;

public final class b_2 {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }
}
