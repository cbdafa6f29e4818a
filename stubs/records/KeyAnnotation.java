// Stand-in for the record library's field annotation: binds a property or parameter to a key (empty: its name).
package records;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface KeyAnnotation {
    String key() default "";
}
