// Stand-in for a library holder that keeps a weak reference to a reusable container view.
package containers;

import java.lang.ref.WeakReference;

public class ContainerRef {
    public final WeakReference containerRef;

    public ContainerRef(RecyclableContainer container) {
        containerRef = new WeakReference(container);
    }
}
