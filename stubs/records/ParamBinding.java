// Stand-in for the record library's constructor-parameter binding.
package records;

/**
 * Only stores the three values it is given.
 */
public class ParamBinding<T> {
    public final Object conversion;
    public final KeyAnnotation key;
    public final boolean optional;

    public ParamBinding(Object conversion, KeyAnnotation key, boolean optional) {
        this.conversion = conversion;
        this.key = key;
        this.optional = optional;
    }
}
