// Stand-in for React Native's ReactHostImpl: receives host errors and keeps them.
package com.facebook.react.runtime;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ReactHostImpl {
    public static final AtomicInteger x = new AtomicInteger();
    public final List<Exception> errors = new CopyOnWriteArrayList<>();

    // handles a host error
    public void g(Exception error) {
        errors.add(error);
    }
}
