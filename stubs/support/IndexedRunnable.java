// Stand-in for a renamed library runnable chosen by index; kind 10 runs the wrapped task.
package support;

public class IndexedRunnable implements Runnable {
    public final int index;
    public final Object target;

    public IndexedRunnable(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void run() {
        ((Runnable) target).run();
    }
}
