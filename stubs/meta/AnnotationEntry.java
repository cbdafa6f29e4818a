// Stand-in for the reflection library's annotation record: the annotation class and its values by name.
package meta;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AnnotationEntry {
    public final Class<?> type;
    public final Map<String, Object> values = new HashMap<>();

    public AnnotationEntry(Annotation annotation) {
        type = annotation.annotationType();
        try {
            for (Method m : type.getDeclaredMethods()) {
                values.put(m.getName(), m.invoke(annotation));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
