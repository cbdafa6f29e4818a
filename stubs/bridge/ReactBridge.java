// Stand-in for the React bridge's type lookup: the descriptor of a property class.
package bridge;

import binding.Descriptor;

public final class ReactBridge {
    public static Descriptor toDescriptor(Class<?> type) {
        return new Descriptor(type);
    }
}
