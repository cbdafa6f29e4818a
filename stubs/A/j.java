// Stand-in for a renamed kotlin comparator lambda: orders packages by class name.
package A;

import java.util.Comparator;

public final class j implements Comparator<Object> {
    private final int kind;

    public j(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return a.getClass().getName().compareTo(b.getClass().getName());
    }
}
