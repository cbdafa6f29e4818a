/*
 * Runs billing work chosen by an integer variant that is fixed when the job is built. Each invoke
 * casts its untyped input to the request type that variant expects, picks a dispatcher and runs
 * the matching coroutine body against the shared BillingManager. Most variants run on IO, those
 * needing an activity run on Main, and variant 5 runs in the caller's context.
 */
package app.iap

import app.billing.BillingConnectionCoroutine
import app.billing.PurchaseParamsCoroutine
import app.iap.listing.ListTaskJob
import app.iap.purchase.PurchaseCoroutine
import app.iap.tasks.BillingTaskLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each instance is itself a suspend (Any?) -> Any?, so it can be passed wherever such a function
 * is expected; an input of the wrong type fails its cast with ClassCastException.
 */
class BillingTaskJob(
    private val owner: BillingManager,
    private val variant: Int,
) : suspend (Any?) -> Any? {

    // Tasks that need an activity use the tracked one first, then the fallback.
    override suspend fun invoke(input: Any?): Any? = when (variant) {
        // A null token passes this cast but is rejected inside ConsumePurchaseJob, and the variant
        // is forwarded so 0 and 1 pick different token calls there.
        0, 1 -> withContext(
            Dispatchers.IO,
            ConsumePurchaseJob(owner, input as String?, variant)
        )

        2 -> withContext(
            Dispatchers.IO,
            BillingTaskLambda(owner, input as TaskRequest, 9)
        )

        3 -> withContext(
            Dispatchers.IO,
            ListTaskJob(owner, input as List<*>)
        )

        4 -> withContext(
            Dispatchers.IO,
            BillingConnectionCoroutine(
                input as ConnectionRequest,
                owner,
                1
            )
        )

        // This is the only case that does not switch context; it yields a Boolean that is true
        // when the query result has any element.
        5 -> (owner.queryItems(input as List<*>) as Collection<*>).isEmpty().not()

        6 -> withContext(
            Dispatchers.IO,
            PurchaseParamsCoroutine(
                owner,
                input as PurchaseParams,
            )
        )

        7 -> withContext(
            Dispatchers.IO,
            PurchaseCoroutine(
                owner,
                input as PurchaseRequest,
                8,
            )
        )

        8 -> withContext(
            Dispatchers.Main,
            PurchaseCoroutine(
                owner,
                input as PurchaseFlowRequest,
                owner.activityRef?.get() ?: owner.activity ?: throw NoActivityError,
                9,
            )
        )

        9 -> withContext(
            Dispatchers.Main,
            PurchaseCoroutine(
                owner,
                input as ActivityPurchaseRequest,
                owner.activityRef?.get() ?: owner.activity ?: throw NoActivityError,
                12,
            )
        )

        10 -> withContext(
            Dispatchers.Main,
            ListTaskJob(
                owner,
                input as ActivityListRequest,
                owner.activityRef?.get() ?: owner.activity ?: throw NoActivityError,
                3,
            )
        )

        else -> withContext(
            Dispatchers.IO,
            BillingTaskLambda(owner, input as TaskOptions, 10)
        )
    }
}
