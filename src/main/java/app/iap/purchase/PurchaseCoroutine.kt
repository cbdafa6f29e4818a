/*
 * Which fields are set depends on the constructor. The module-and-promise one serves kind 2, and
 * the others carry the manager, the request and, where needed, the activity. Kind 2 settles its
 * promise itself and catches its own exceptions. Kinds 8 and 9 report failure by throwing. Any
 * kind other than 2, 8 or 9 takes the subscription-page branch.
 */
package app.iap.purchase

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.billing.AppLog
import app.billing.ModuleContext
import app.iap.ActivityPurchaseRequest
import app.iap.BillingError
import app.iap.BillingManager
import app.iap.CodedError
import app.iap.ConsumePurchaseJob
import app.iap.NotConnectedError
import app.iap.PurchaseFlowRequest
import app.iap.PurchaseRequest
import app.iap.billingErrorOf
import bridge.CallPromise
import com.android.billingclient.api.BillingClient
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Kind 2 opens the store's redeem-code screen for the module; 8 finishes a purchase; 9 launches the purchase flow
 * of one product; 12 opens the store's subscription page.
 */
class PurchaseCoroutine private constructor(
    private val owner: BillingManager?,
    private val module: ModuleContext?,
    private val promise: CallPromise?,
    private val request: Any?,
    private val activity: Activity?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    constructor(owner: BillingManager, request: PurchaseRequest, kind: Int) : this(owner, null, null, request, null, kind)

    constructor(owner: BillingManager, request: Any, activity: Activity, kind: Int) : this(owner, null, null, request, activity, kind)

    constructor(module: ModuleContext, promise: CallPromise, completion: Continuation<*>?, kind: Int) :
        this(null, module, promise, null, null, kind)

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        2 -> try {
            val context = module!!.appContext.currentActivity ?: module.billingManager().context
            // NEW_TASK is required when the context is not an Activity, as in the fallback to the
            // manager's context.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/redeem")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            AppLog.result("openRedeemOfferCodeAndroid", true)
            promise!!.resolve(true)
        } catch (e: Exception) {
            AppLog.error("openRedeemOfferCodeAndroid", e)
            // A non-coded exception, such as ActivityNotFoundException, is rejected with code
            // "unknown".
            promise!!.reject((e as? CodedError)?.code ?: BillingError.DEFAULT_CODE, e.message, e)
        }
        // A consumable selects ConsumePurchaseJob kind 0, anything else kind 1; the token is
        // passed on as given, null included.
        8 -> (request as PurchaseRequest).let { ConsumePurchaseJob(owner!!, it.purchaseToken, if (it.isConsumable) 0 else 1).invoke(scope) }
        9 -> {
            // Unlike kind 2, failures here throw. A missing client gives NotConnectedError, and a
            // code other than OK gives its mapped error, e.g. USER_CANCELED becomes
            // UserCancelledError.
            val client = owner!!.billingClient ?: throw NotConnectedError
            val code = client.launchBillingFlow(activity, (request as PurchaseFlowRequest).productId)
            if (code != BillingClient.OK) throw billingErrorOf(code)
            true
        }
        else -> {
            val productId = (request as ActivityPurchaseRequest).productId
            // With no productId the query is empty and the general page opens. Otherwise sku and
            // package are appended, e.g. product pro in package app.demo gives
            // ?sku=pro&package=app.demo. The activity is needed in both cases.
            val query = if (productId == null) "" else "?sku=$productId&package=${activity!!.packageName}"
            activity!!.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions$query")))
            true
        }
    }
}
