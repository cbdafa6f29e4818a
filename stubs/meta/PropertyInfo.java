// Stand-in for the reflection library's property record: name, class, annotations and a setter.
package meta;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads one field's name, type and annotations; set forces access and writes the field directly.
 */
public class PropertyInfo {
    public final String name;
    public final Class<?> type;
    public final List<AnnotationEntry> annotations = new ArrayList<>();
    private final Field field;

    public PropertyInfo(Field field) {
        this.field = field;
        name = field.getName();
        type = field.getType();
        for (Annotation a : field.getAnnotations()) {
            annotations.add(new AnnotationEntry(a));
        }
    }

    public void set(Object target, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
