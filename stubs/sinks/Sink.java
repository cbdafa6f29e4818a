// Stand-in for the value sink: hands each value to its consumer.
package sinks;

import callbacks.Consumer;

public class Sink<T> {
    public final Consumer<T> consumer;

    public Sink(Consumer<T> consumer) {
        this.consumer = consumer;
    }
}
