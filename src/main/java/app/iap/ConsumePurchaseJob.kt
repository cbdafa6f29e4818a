/*
 * Consumes a purchase token through the owner's consume flow, choosing the call type and params
 * from the variant.
 */
package app.iap

import com.android.billingclient.api.PurchaseTokenParams
import kotlinx.coroutines.CoroutineScope

class ConsumePurchaseJob(
    private val owner: BillingManager,
    private val purchaseToken: String?,
    private val variant: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // The client is checked before the token, so a disconnected manager reports
        // NotConnectedError even when the token is also null.
        val client = owner.billingClient ?: throw NotConnectedError
        val purchaseToken = purchaseToken
            ?: throw IllegalArgumentException("Purchase token must be set")
        // Only variant 0 gets 0 and PrimaryTokenCall; any other value, not just 1, gets 1 and
        // SecondaryTokenCall.
        val params = PurchaseTokenParams(if (variant == 0) 0 else 1)
        params.purchaseToken = purchaseToken
        return when (variant) {
            0 -> owner.consumeFlow.execute(
                client,
                PrimaryTokenCall(client, params, 0)
            )

            else -> owner.consumeFlow.execute(
                client,
                SecondaryTokenCall(client, params, 0)
            )
        }
    }
}
