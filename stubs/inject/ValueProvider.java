// Stand-in for Firebase components' Provider: supplies a value on demand.
package inject;

public interface ValueProvider {
    Object get();
}
