// Stand-in for the renamed one-argument callback (kotlin Function1 returning Unit).
package callbacks;

public interface Consumer<T> {
    void invoke(T item);
}
