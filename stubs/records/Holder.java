// Stand-in for the record-conversion input: the binder of the record type.
package records;

public class Holder {
    public final Object binder;

    public Holder(Object binder) {
        this.binder = binder;
    }
}
