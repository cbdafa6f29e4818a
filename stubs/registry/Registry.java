// Stand-in for the class-keyed registry of the module system.
package registry;

import java.util.HashMap;
import java.util.Map;

public class Registry {
    public final Map<Class<?>, Object> entries = new HashMap<>();
}
