package ui;

/** Work handed over now and run later, when runDeferred is called. */
public class DeferredTask {
    public final Runnable work;

    public DeferredTask(Runnable work) {
        this.work = work;
    }

    public static void runDeferred(DeferredTask task) {
        task.work.run();
    }
}
