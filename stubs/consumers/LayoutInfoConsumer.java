// Stand-in for androidx.window's layout-info consumer.
package consumers;

public interface LayoutInfoConsumer {
    void accept(runtime.LayoutInfo info);
}
