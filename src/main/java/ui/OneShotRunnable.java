package ui;

/** Holds one pending runnable; the posted task runs it and then clears it. */
public class OneShotRunnable {
    public Runnable pending;
}
