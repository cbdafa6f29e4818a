// Stand-in for androidx.lifecycle's ProcessLifecycleOwner: started and resumed counts, whether pause and stop were sent.
package androidx.lifecycle;

public class ProcessLifecycleOwner {
    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public final LifecycleRegistry registry = new LifecycleRegistry();
}
