package app.billing;

import kotlin.jvm.functions.Function1;

import billing.BillingSuspendLambda;
import bridge.CallPromise;
import checks.NullChecks;
import launcher.Launcher;
import app.iap.purchase.PurchaseCoroutine;

/**
 * kind picks the call: 0 is endConnection, 1 is openRedeemOfferCodeAndroid, anything else is
 * getStorefront. Each launches a coroutine in owner.scope and returns the launch result.
 */
public final class ApiCallHandler implements Function1 {
    public final int kind;
    public final ModuleContext owner;

    public ApiCallHandler(ModuleContext moduleContext, int i) {
        this.kind = i;
        this.owner = moduleContext;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Throws ClassCastException if obj is not an Object[] or args[0] is not a
                // CallPromise.
                Object[] args = (Object[]) obj;
                NullChecks.checkParameter("<destruct>", args);
                CallPromise promise = (CallPromise) args[0];
                AppLog.log("endConnection", null);
                ModuleContext moduleContext = this.owner;
                return Launcher.launch(moduleContext.scope, null, null, new BillingConnectionCoroutine(moduleContext, promise, null), 3);
            case 1:
                Object[] args2 = (Object[]) obj;
                NullChecks.checkParameter("<destruct>", args2);
                CallPromise promise2 = (CallPromise) args2[0];
                AppLog.log("openRedeemOfferCodeAndroid", null);
                ModuleContext moduleContext2 = this.owner;
                return Launcher.launch(moduleContext2.scope, null, null, new PurchaseCoroutine(moduleContext2, promise2, null, 2), 3);
            default:
                Object[] args3 = (Object[]) obj;
                NullChecks.checkParameter("<destruct>", args3);
                CallPromise promise3 = (CallPromise) args3[0];
                AppLog.log("getStorefront", null);
                ModuleContext moduleContext3 = this.owner;
                return Launcher.launch(moduleContext3.scope, null, null, new BillingSuspendLambda(moduleContext3, promise3, null, 1), 3);
        }
    }
}
