// Stand-in for React Native's MessageQueueThreadImpl helpers: run a callable into a settable future, or complete one.
package com.facebook.react.bridge.queue;

import com.facebook.react.common.futures.SimpleSettableFuture;
import java.util.concurrent.Callable;

public final class MessageQueueThreadImpl {
    public static final Companion Companion = new Companion();

    private MessageQueueThreadImpl() {
    }

    public static void a(SimpleSettableFuture future, Callable callable) {
        try {
            future.set(callable.call());
        } catch (Exception e) {
            future.setException(e);
        }
    }

    public static final class Companion {
        // completes the future with no value, releasing whoever waits on it
        public void a(SimpleSettableFuture future) {
            future.set(null);
        }
    }
}
