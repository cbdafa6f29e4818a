// Stand-in for a renamed library singleton.
package E7;

public final class q_2 {
    public static final q_2 a = new q_2();
}
