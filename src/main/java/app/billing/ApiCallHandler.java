/*
 * Dispatches three promise-based billing calls, chosen by the kind fixed at construction: 0 ends
 * the connection, 1 opens redeem offer codes, and any other value gets the storefront. Each path
 * takes the promise from the first argument, logs the call name, and launches a coroutine in the
 * owner's scope that gets the owner and that promise. The launched job is returned.
 */
package app.billing;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import billing.BillingSuspendLambda;
import bridge.CallPromise;
import app.iap.purchase.PurchaseCoroutine;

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
                // The argument must be a non-null array whose first element is the CallPromise.
                // Null fails the check below and an empty array fails on index 0, both before
                // anything is logged or launched.
                Object[] args = (Object[]) obj;
                Intrinsics.checkNotNullParameter(args, "<destruct>");
                CallPromise promise = (CallPromise) args[0];
                AppLog.log("endConnection", null);
                ModuleContext moduleContext = this.owner;
                // CoroutineStart.DEFAULT schedules the work right away, so this call returns the
                // job without waiting for the work to finish.
                return BuildersKt.launch(moduleContext.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new BillingConnectionCoroutine(moduleContext, promise, null));
            case 1:
                Object[] args2 = (Object[]) obj;
                Intrinsics.checkNotNullParameter(args2, "<destruct>");
                CallPromise promise2 = (CallPromise) args2[0];
                AppLog.log("openRedeemOfferCodeAndroid", null);
                ModuleContext moduleContext2 = this.owner;
                return BuildersKt.launch(moduleContext2.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new PurchaseCoroutine(moduleContext2, promise2, null, 2));
            default:
                Object[] args3 = (Object[]) obj;
                Intrinsics.checkNotNullParameter(args3, "<destruct>");
                CallPromise promise3 = (CallPromise) args3[0];
                AppLog.log("getStorefront", null);
                ModuleContext moduleContext3 = this.owner;
                return BuildersKt.launch(moduleContext3.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BillingSuspendLambda(moduleContext3, promise3, null, 1));
        }
    }
}
