/*
 * Defines the errors the billing code throws and the code each carries for the JS side. Each
 * subclass passes its own CODE constant and a fallback message that is used when the given message
 * is null. For example, ItemNotOwnedError(null) reads "Item is not owned" with code
 * item-not-owned. billingErrorOf turns a store response code into one of these errors. Callers
 * read the code back through CodedError.
 */
package app.iap

import com.android.billingclient.api.BillingClient

/**
 * Lets callers read a code without knowing the concrete class; PurchaseErrorHandler and
 * PurchaseCoroutine check for it and fall back to BillingError.DEFAULT_CODE.
 */
interface CodedError {
    val code: String
}

/** Base of the billing errors; each subclass carries the code that the JS side matches on. */
open class BillingError(message: String?, override val code: String = DEFAULT_CODE) : Exception(message), CodedError {
    companion object {
        const val DEFAULT_CODE = "unknown"
    }
}

/**
 * Another name for BillingError, so catching either one catches every error here.
 */
typealias BillingException = BillingError

/**
 * These are getters, not stored values: each read builds a new exception, so a throw gets the
 * stack trace of its own site. NotConnectedError is a ServiceDisconnectedError with code
 * service-disconnected.
 */
val NotConnectedError: ServiceDisconnectedError get() = ServiceDisconnectedError(null)
val NoActivityError: ActivityUnavailableError get() = ActivityUnavailableError(null)

/**
 * Reuses FeatureNotSupportedError.CODE, so the JS side sees feature-not-supported and can tell
 * this case apart only by its message.
 */
class UnsupportedProviderError(message: String?) : BillingError(message ?: "Unsupported verification provider", FeatureNotSupportedError.CODE)

/** Maps a Play Billing response code to its error. */
fun billingErrorOf(code: Int): BillingError = when (code) {
    // Only six response codes get their own class. Any other, e.g. 42, becomes
    // BillingResponseError with message "Billing response 42" and code billing-error.
    // USER_CANCELED maps to UserCancelledError (user-cancelled), not to PurchaseCancelledError.
    BillingClient.SERVICE_DISCONNECTED -> ServiceDisconnectedError(null)
    BillingClient.FEATURE_NOT_SUPPORTED -> FeatureNotSupportedError(null)
    BillingClient.USER_CANCELED -> UserCancelledError(null)
    BillingClient.ITEM_UNAVAILABLE -> ItemUnavailableError(null)
    BillingClient.DEVELOPER_ERROR -> DeveloperError(null)
    BillingClient.ITEM_NOT_OWNED -> ItemNotOwnedError(null)
    else -> BillingResponseError("Billing response $code")
}

/**
 * The fallback of billingErrorOf, which always gives it a message naming the raw response code.
 */
class BillingResponseError(message: String?) : BillingError(message ?: "Billing error", CODE) {
    companion object {
        const val CODE = "billing-error"
    }
}

class ApiNotSupportedError(message: String?) : BillingError(message ?: "Billing API version is not supported", CODE) {
    companion object {
        const val CODE = "api-not-supported"
    }
}

class DeveloperError(message: String?) : BillingError(message ?: "Invalid arguments provided to the API", CODE) {
    companion object {
        const val CODE = "developer-error"
    }
}

class FeatureNotSupportedError(message: String?) : BillingError(message ?: "Requested feature is not supported by Play Store", CODE) {
    companion object {
        const val CODE = "feature-not-supported"
    }
}

/**
 * MESSAGE is a public constant, shared by the fallback and any caller that wants the same text.
 */
class AlreadyPreparedError(message: String?) : BillingError(message ?: MESSAGE, CODE) {
    companion object {
        const val CODE = "already-prepared"
        const val MESSAGE = "Billing client is already prepared"
    }
}

class PurchaseVerificationError(message: String?) : BillingError(message ?: "Purchase verification failed", CODE) {
    companion object {
        const val CODE = "purchase-verification-failed"
    }
}

class AlreadyOwnedError(message: String?) : BillingError(message ?: "Item is already owned", CODE) {
    companion object {
        const val CODE = "already-owned"
    }
}

class ItemNotOwnedError(message: String?) : BillingError(message ?: "Item is not owned", CODE) {
    companion object {
        const val CODE = "item-not-owned"
    }
}

class ItemUnavailableError(message: String?) : BillingError(message ?: "Requested product is not available for purchase", CODE) {
    companion object {
        const val CODE = "item-unavailable"
    }
}

class ActivityUnavailableError(message: String?) : BillingError(message ?: "Current activity is not available", CODE) {
    companion object {
        const val CODE = "activity-unavailable"
    }
}

class NetworkError(message: String?) : BillingError(message ?: "Network connection error", CODE) {
    companion object {
        const val CODE = "network-error"
    }
}

class PaymentNotAllowedError(message: String?) : BillingError(message ?: "Payment not allowed", CODE) {
    companion object {
        const val CODE = "payment-not-allowed"
    }
}

class ProductNotFoundError(message: String?) : BillingError(message ?: "Product not found", CODE) {
    companion object {
        const val CODE = "product-not-found"
    }
}

class PurchaseCancelledError(message: String?) : BillingError(message ?: "Purchase was cancelled by the user", CODE) {
    companion object {
        const val CODE = "purchase-cancelled"
    }
}

class DeferredPaymentError(message: String?) : BillingError(message ?: "Purchase was deferred", CODE) {
    companion object {
        const val CODE = "deferred-payment"
    }
}

class PurchaseFailedError(message: String?) : BillingError(message ?: "Purchase failed", CODE) {
    companion object {
        const val CODE = "purchase-failed"
    }
}

class QueryProductError(message: String?) : BillingError(message ?: "Failed to query product", CODE) {
    companion object {
        const val CODE = "query-product"
    }
}

class RestoreFailedError(message: String?) : BillingError(message ?: "Restore failed", CODE) {
    companion object {
        const val CODE = "restore-failed"
    }
}

/**
 * Also what NotConnectedError builds and what billingErrorOf returns for SERVICE_DISCONNECTED.
 */
class ServiceDisconnectedError(message: String?) : BillingError(message ?: "Play Store service is not connected", CODE) {
    companion object {
        const val CODE = "service-disconnected"
    }
}

class ServiceTimeoutError(message: String?) : BillingError(message ?: "The request has reached the maximum timeout before billing service responds", CODE) {
    companion object {
        const val CODE = "service-timeout"
    }
}

class BillingUnavailableError(message: String?) : BillingError(message ?: "Billing service is unavailable", CODE) {
    companion object {
        const val CODE = "billing-unavailable"
    }
}

class SkuNotFoundError(message: String?) : BillingError(message ?: "SKU not found", CODE) {
    companion object {
        const val CODE = "sku-not-found"
    }
}

/**
 * Its code equals BillingError.DEFAULT_CODE, so by code alone JS cannot tell it from a plain
 * BillingError or an uncoded throwable.
 */
class UnknownBillingException(message: String?) : BillingError(message ?: "Unknown error", CODE) {
    companion object {
        const val CODE = "unknown"
    }
}

class UserCancelledError(message: String?) : BillingError(message ?: "User cancelled the operation", CODE) {
    companion object {
        const val CODE = "user-cancelled"
    }
}

class VerificationFailedError(message: String?) : BillingError(message ?: "Verification failed", CODE) {
    companion object {
        const val CODE = "verification-failed"
    }
}
