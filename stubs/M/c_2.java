// Stand-in for a renamed library class built with an int size.
package M;

public final class c_2 {
    public final int size;

    public c_2(int size) {
        this.size = size;
    }
}
