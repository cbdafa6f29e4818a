// Stand-in for the service reference: a key and a weak reference to the instance.
package service;

import app.dispatch.ServiceKey;
import java.lang.ref.WeakReference;

public class ServiceRef<T> {
    public final ServiceKey key;
    public final WeakReference<?> instance;

    public ServiceRef(ServiceKey key, WeakReference<?> instance) {
        this.key = key;
        this.instance = instance;
    }
}
