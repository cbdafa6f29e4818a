// Stand-in for a Firebase Messaging task: runs its work on the executor it holds.
package com.google.firebase.messaging;

public class MessagingTask implements Runnable {
    public final Object executor;
    public int runs;

    public MessagingTask(Object executor) {
        this.executor = executor;
    }

    @Override
    public void run() {
        runs++;
    }
}
