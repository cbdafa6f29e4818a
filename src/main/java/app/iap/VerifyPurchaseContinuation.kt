/*
 * Moves API request execution and IAPKit purchase verification onto Dispatchers.IO, suspending the
 * caller until each finishes.
 */
package app.iap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ExecuteRequestContinuation : suspend (ApiRequest) -> Any? {

    override suspend fun invoke(request: ApiRequest): Any? =
        withContext(Dispatchers.IO) { executeApiRequest(request) }
}

internal class VerifyPurchaseContinuation : suspend (VerificationRequest) -> VerificationResult {

    override suspend fun invoke(request: VerificationRequest): VerificationResult {
        // Only IAPKit verification is handled here.
        if (request.provider != VerificationProvider.Iapkit) {
            // Any provider other than Iapkit fails before any parameters are read.
            throw UnsupportedProviderError(null)
        }
        // A null iapkit field still fails, even when the provider matches.
        val params = request.iapkit
            ?: throw PurchaseVerificationError("Missing IAPKit verification parameters")
        val iapkitResult = withContext(Dispatchers.IO) { verifyWithIapkit(params) }
        // The provider here is always Iapkit, given the check above.
        return VerificationResult(iapkitResult, request.provider)
    }
}
