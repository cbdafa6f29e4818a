// Stand-in for React Native's ReactHostImpl: receives host errors and keeps them.
package com.facebook.react.runtime;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactHostImpl {
    public final List<Exception> errors = new CopyOnWriteArrayList<>();

    public void handleHostException(Exception error) {
        errors.add(error);
    }
}
