// Stand-in for the record-binding library's type descriptor; introspects a class by reflection.
package binding;

import java.lang.reflect.Constructor;
import members.Member;
import meta.TypeInfo;

public class Descriptor {
    public final Class<?> type;

    public Descriptor(Class<?> type) {
        this.type = type;
    }

    /** Property information, or null for types with no fields to introspect. */
    public TypeInfo typeInfo() {
        return type.isInterface() || type.isPrimitive() || type.isArray() ? null : new TypeInfo(type);
    }

    /** The parameters of the first public constructor, by index. */
    public Member[] rawType() {
        Constructor<?>[] constructors = type.getConstructors();
        if (constructors.length == 0) {
            return new Member[0];
        }
        Class<?>[] types = constructors[0].getParameterTypes();
        java.lang.annotation.Annotation[][] annotations = constructors[0].getParameterAnnotations();
        Member[] members = new Member[types.length];
        for (int i = 0; i < types.length; i++) {
            members[i] = new Member(types[i], annotations[i]);
        }
        return members;
    }
}
