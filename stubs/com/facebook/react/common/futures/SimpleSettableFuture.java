// Stand-in for React Native's SimpleSettableFuture: set once with a value or an exception; get waits for it.
package com.facebook.react.common.futures;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Unlike React Native's class, this does not implement java.util.concurrent.Future, so it has no
 * cancel or isCancelled.
 */
public class SimpleSettableFuture {
    private final CountDownLatch done = new CountDownLatch(1);
    private Object result;
    private Exception exception;

    public synchronized void set(Object value) {
        checkNotSet();
        result = value;
        done.countDown();
    }

    public synchronized void setException(Exception e) {
        checkNotSet();
        exception = e;
        done.countDown();
    }

    public boolean isDone() {
        return done.getCount() == 0;
    }

    public Object get() throws InterruptedException, ExecutionException {
        done.await();
        return report();
    }

    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!done.await(timeout, unit)) {
            throw new TimeoutException("Timed out waiting for result");
        }
        return report();
    }

    private synchronized Object report() throws ExecutionException {
        if (exception != null) {
            throw new ExecutionException(exception);
        }
        return result;
    }

    private void checkNotSet() {
        if (done.getCount() == 0) {
            throw new IllegalStateException("Result has already been set!");
        }
    }
}
