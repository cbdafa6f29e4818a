/*
 * Runs one billing task on the manager's client and fails with NotConnectedError when no client is
 * set. Kind 9 awaits the purchase query for the request's product type. Any other kind checks a
 * store feature and returns whether it is supported.
 */
package app.iap.tasks

import app.iap.BillingManager
import app.iap.NotConnectedError
import app.iap.TaskOptions
import app.iap.TaskRequest
import app.iap.awaitResult
import app.iap.billingErrorOf
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.CoroutineScope

/** Kind 9: the owned purchases of a product type. Kind 10: whether the store supports a feature. */
class BillingTaskLambda(
    private val owner: BillingManager,
    private val input: Any,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val client = owner.billingClient ?: throw NotConnectedError
        if (kind == 9) {
            return awaitResult { client.queryPurchasesAsync((input as TaskRequest).type.value, it) }
        }
        val code = client.isFeatureSupported((input as TaskOptions).feature)
        // A disconnected service is raised as an error rather than reported as an unsupported
        // feature.
        if (code == BillingClient.SERVICE_DISCONNECTED) throw billingErrorOf(code)
        return code == BillingClient.OK
    }
}
