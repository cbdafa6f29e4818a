/*
 * Fetches the storefront of the billing manager's client on the IO dispatcher, logs it and settles
 * the call's promise with it.
 */
package billing

import app.billing.AppLog
import app.billing.ModuleContext
import app.iap.CodedError
import app.iap.StorefrontContinuation
import app.iap.BillingError
import bridge.CallPromise
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Kind 1 resolves [promise] with the connected client's storefront, or rejects it with the error's code. */
class BillingSuspendLambda(
    private val module: ModuleContext,
    private val promise: CallPromise,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // StorefrontContinuation is the block withContext runs, so the lookup leaves the
            // caller's dispatcher and its result or exception comes back here.
            val storefront = withContext(Dispatchers.IO, StorefrontContinuation(module.billingManager()))
            AppLog.result("getStorefront", storefront)
            promise.resolve(storefront)
        } catch (e: Exception) {
            AppLog.error("getStorefront", e)
            // Exceptions that carry no code of their own are rejected with
            // BillingError.DEFAULT_CODE, and the exception goes along as the cause.
            promise.reject((e as? CodedError)?.code ?: BillingError.DEFAULT_CODE, e.message, e)
        }
    }
}
