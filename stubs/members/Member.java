// Stand-in for the reflection library's constructor parameter: its class and annotations.
package members;

import java.lang.annotation.Annotation;

public class Member {
    private final Class<?> type;
    private final Annotation[] annotations;

    public Member(Class<?> type, Annotation[] annotations) {
        this.type = type;
        this.annotations = annotations;
    }

    public Class<?> type() {
        return type;
    }

    public Annotation[] annotations() {
        return annotations;
    }
}
