// Stand-in for androidx.lifecycle's ProcessLifecycleOwner: started (a) and resumed (b) counts, pause/stop sent (c, d).
package androidx.lifecycle;

public class E_2 {
    public int a;
    public int b;
    public boolean c = true;
    public boolean d = true;
    public final u_2 f = new u_2();
}
