package app.iap

import com.android.billingclient.api.BillingClient

interface CodedError {
    val code: String
}

/** Base of the billing errors; each subclass carries the code that the JS side matches on. */
open class BillingError(message: String?, override val code: String = DEFAULT_CODE) : Exception(message), CodedError {
    companion object {
        const val DEFAULT_CODE = "unknown"
    }
}

typealias BillingException = BillingError
typealias UnknownBillingException = t0_2
typealias PurchaseVerificationError = X_2

val NotConnectedError: o0_2 get() = o0_2(null)
val NoActivityError: b0_2 get() = b0_2(null)

class UnsupportedProviderError(message: String?) : BillingError(message ?: "Unsupported verification provider", V.g)

/** Maps a Play Billing response code to its error. */
fun billingErrorOf(code: Int): BillingError = when (code) {
    BillingClient.SERVICE_DISCONNECTED -> o0_2(null)
    BillingClient.FEATURE_NOT_SUPPORTED -> V(null)
    BillingClient.USER_CANCELED -> u0_2(null)
    BillingClient.ITEM_UNAVAILABLE -> a0_2(null)
    BillingClient.DEVELOPER_ERROR -> T_2(null)
    BillingClient.ITEM_NOT_OWNED -> Z_2(null)
    else -> Q_2("Billing response $code")
}

class Q_2(message: String?) : BillingError(message ?: "Billing error", g) {
    companion object {
        const val g = "billing-error"
    }
}

class S_2(message: String?) : BillingError(message ?: "Billing API version is not supported", g) {
    companion object {
        const val g = "api-not-supported"
    }
}

class T_2(message: String?) : BillingError(message ?: "Invalid arguments provided to the API", g) {
    companion object {
        const val g = "developer-error"
    }
}

class V(message: String?) : BillingError(message ?: "Requested feature is not supported by Play Store", g) {
    companion object {
        const val g = "feature-not-supported"
    }
}

class W_2(message: String?) : BillingError(message ?: g, e) {
    companion object {
        const val e = "already-prepared"
        const val g = "Billing client is already prepared"
    }
}

class X_2(message: String?) : BillingError(message ?: "Purchase verification failed", e) {
    companion object {
        const val e = "purchase-verification-failed"
    }
}

class Y_2(message: String?) : BillingError(message ?: "Item is already owned", g) {
    companion object {
        const val g = "already-owned"
    }
}

class Z_2(message: String?) : BillingError(message ?: "Item is not owned", g) {
    companion object {
        const val g = "item-not-owned"
    }
}

class a0_2(message: String?) : BillingError(message ?: "Requested product is not available for purchase", g) {
    companion object {
        const val g = "item-unavailable"
    }
}

class b0_2(message: String?) : BillingError(message ?: "Current activity is not available", e) {
    companion object {
        const val e = "activity-unavailable"
    }
}

class c0_2(message: String?) : BillingError(message ?: "Network connection error", e) {
    companion object {
        const val e = "network-error"
    }
}

class f0_2(message: String?) : BillingError(message ?: "Payment not allowed", e) {
    companion object {
        const val e = "payment-not-allowed"
    }
}

class g0_2(message: String?) : BillingError(message ?: "Product not found", d) {
    companion object {
        const val d = "product-not-found"
    }
}

class h0_2(message: String?) : BillingError(message ?: "Purchase was cancelled by the user", e) {
    companion object {
        const val e = "purchase-cancelled"
    }
}

class i0_2(message: String?) : BillingError(message ?: "Purchase was deferred", e) {
    companion object {
        const val e = "deferred-payment"
    }
}

class j0_2(message: String?) : BillingError(message ?: "Purchase failed", g) {
    companion object {
        const val g = "purchase-failed"
    }
}

class m0_2(message: String?) : BillingError(message ?: "Failed to query product", w) {
    companion object {
        const val w = "query-product"
    }
}

class n0_2(message: String?) : BillingError(message ?: "Restore failed", e) {
    companion object {
        const val e = "restore-failed"
    }
}

class o0_2(message: String?) : BillingError(message ?: "Play Store service is not connected", g) {
    companion object {
        const val g = "service-disconnected"
    }
}

class p0_2(message: String?) : BillingError(message ?: "The request has reached the maximum timeout before billing service responds", g) {
    companion object {
        const val g = "service-timeout"
    }
}

class q0_2(message: String?) : BillingError(message ?: "Billing service is unavailable", g) {
    companion object {
        const val g = "billing-unavailable"
    }
}

class r0_2(message: String?) : BillingError(message ?: "SKU not found", g) {
    companion object {
        const val g = "sku-not-found"
    }
}

class t0_2(message: String?) : BillingError(message ?: "Unknown error", g) {
    companion object {
        const val g = "unknown"
    }
}

class u0_2(message: String?) : BillingError(message ?: "User cancelled the operation", g) {
    companion object {
        const val g = "user-cancelled"
    }
}

class v0_2(message: String?) : BillingError(message ?: "Verification failed", e) {
    companion object {
        const val e = "verification-failed"
    }
}
