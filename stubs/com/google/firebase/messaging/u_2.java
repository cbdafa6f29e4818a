// Stand-in for a renamed Firebase Messaging task: runs its work on the executor it holds.
package com.google.firebase.messaging;

public class u_2 implements Runnable {
    public final Object e;
    public int runs;

    public u_2(Object executor) {
        e = executor;
    }

    @Override
    public void run() {
        runs++;
    }
}
