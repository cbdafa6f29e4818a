// Stand-in for the reflection library's class record: its instance properties in declaration order.
package meta;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class TypeInfo {
    public final List<PropertyInfo> properties = new ArrayList<>();

    public TypeInfo(Class<?> type) {
        for (Field f : type.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                properties.add(new PropertyInfo(f));
            }
        }
    }
}
