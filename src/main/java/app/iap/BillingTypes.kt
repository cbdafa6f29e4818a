package app.iap

import app.support.ProviderSupplier

enum class ProductType(val value: String) { InApp("inapp"), Subs("subs") }

enum class BillingMode { Standard, UserChoice }

enum class BillingOption { UserChoiceBilling, AlternativeBillingOnly }

enum class BillingPresentation { Unspecified, GoogleRendered, DeveloperRendered }

/** Connection settings from initConnection: features added to the manager's own, and the billing UI. */
data class PurchaseParams(val extraFeatures: Set<BillingOption>?, val presentation: BillingPresentation?)

data class ConnectionRequest(val params: PurchaseParams?)

/** Owned purchases of one product type. */
data class TaskRequest(val type: ProductType)

/** Whether the store supports one feature. */
data class TaskOptions(val feature: String)

/** Finishes a purchase: consumables are consumed, the rest acknowledged. */
data class PurchaseRequest(val purchaseToken: String?, val isConsumable: Boolean)

data class PurchaseFlowRequest(val productId: String)

/** Opens the store's subscription page, for one product when given. */
data class ActivityPurchaseRequest(val productId: String?)

/** Opens the store page of each product. */
data class ActivityListRequest(val productIds: List<String>)

data class PendingItem(val productId: String, val purchaseToken: String)

class UserChoiceDetails(
    @JvmField val externalTransactionToken: String,
    @JvmField val products: List<String>,
    @JvmField val productDetails: ArrayList<ProductDetails>,
    @JvmField val originalExternalTransactionId: String?,
)

open class Purchase

class AndroidPurchase(private val purchase: Map<String, Any?>) : Purchase() {
    fun toMap(): Map<String, Any?> = purchase
}

object ExpoIapErrorCode {
    const val SERVICE_ERROR = "service-error"
    const val CONNECTION_FAILED_MESSAGE = "Failed to connect to the billing service"
}

object ModuleConstants {
    @JvmField
    val lazyConstants: Lazy<Map<String, Any?>> = lazy({ mapOf("ERROR_CODES" to ProviderSupplier(13).invoke()) })
}
