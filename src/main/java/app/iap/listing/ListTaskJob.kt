/*
 * The constructor decides the mode. Without an activity, the job asks the store for the details of
 * all ids in one awaited query. With one, it launches a billing flow for each id. Ids are
 * converted with toString first, so any element type is accepted.
 */
package app.iap.listing

import android.app.Activity
import app.iap.ActivityListRequest
import app.iap.BillingManager
import app.iap.NotConnectedError
import app.iap.awaitResult
import app.iap.billingErrorOf
import kotlinx.coroutines.CoroutineScope

/** Without an activity: the product details of the ids. With one: a purchase flow for each product, in order. */
class ListTaskJob private constructor(
    private val owner: BillingManager,
    private val productIds: List<*>,
    private val activity: Activity?,
) : suspend (CoroutineScope) -> Any? {
    constructor(owner: BillingManager, productIds: List<*>) : this(owner, productIds, null)

    constructor(owner: BillingManager, request: ActivityListRequest, activity: Activity, kind: Int) : this(owner, request.productIds, activity)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val client = owner.billingClient ?: throw NotConnectedError
        val ids = productIds.map { it.toString() }
        if (activity == null) {
            return awaitResult { client.queryProductDetailsAsync(ids, it) }
        }
        // Stops at the first non-zero code by throwing its mapped error, so later ids are not
        // launched; on success the result is the list of codes.
        return ids.map { id -> client.launchBillingFlow(activity, id).also { if (it != 0) throw billingErrorOf(it) } }
    }
}
