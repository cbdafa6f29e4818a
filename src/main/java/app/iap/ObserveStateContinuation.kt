/*
 * Suspends the caller until owner.completion's await returns, then hands back that value.
 */
package app.iap

import kotlinx.coroutines.CoroutineScope

internal class ObserveStateContinuation(
    val owner: PurchaseFlow,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = owner.completion.await()
}
