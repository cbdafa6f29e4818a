/*
 * Builds billing services for the owner on demand. Index 0 creates a BillingManager from the
 * current React context, and any other index wraps the owner's billingManager() in a
 * BillingAdapter.
 */
package app.billing;

import com.facebook.react.bridge.ReactApplicationContext;

import adapter.BillingAdapter;
import app.iap.BillingManager;
import billing.ModuleException;

import kotlin.jvm.functions.Function0;

public final class ServiceFactory implements Function0 {
    public final int index;
    public final ModuleContext owner;

    public ServiceFactory(ModuleContext moduleContext, int i) {
        this.index = i;
        this.owner = moduleContext;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.index) {
                case 0:
                    ReactApplicationContext rctContext = this.owner.getAppContext().reactHost.currentContext();
                    // With no current React context, no manager can be built, so
                    // ModuleException(17) is thrown instead.
                    if (rctContext == null) {
                        throw new ModuleException(17);
                    }
                    return new BillingManager(rctContext);
                default:
                    BillingManager manager = this.owner.billingManager();
                    return new BillingAdapter(manager);
            }
        } catch (Throwable thrown) {
            // Every throwable, checked ones included, leaves unchanged through rethrow, which
            // casts to an erased type variable so no wrapping or throws clause is needed.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
