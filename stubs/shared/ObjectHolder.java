// Stand-in for a renamed library holder (kotlin's Ref.ObjectRef): one mutable value.
package shared;

public class ObjectHolder {
    public Object value;
}
