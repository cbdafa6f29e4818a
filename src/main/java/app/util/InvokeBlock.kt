/*
 * Runs the block and captures its value or thrown exception as a Result.
 */
package app.util

suspend fun invokeBlock(block: suspend () -> Any?): Result<Any?> = runCatching { block() }
