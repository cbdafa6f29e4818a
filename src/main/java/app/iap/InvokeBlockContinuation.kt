/*
 * Runs the wrapped suspending block through invokeBlock and returns its Result, ignoring the
 * scope.
 */
package app.iap

import app.util.invokeBlock
import kotlinx.coroutines.CoroutineScope

internal class InvokeBlockContinuation(
    private val block: suspend () -> Any?,
) : suspend (CoroutineScope) -> Result<Any?> {

    override suspend fun invoke(scope: CoroutineScope): Result<Any?> = invokeBlock(block)
}
