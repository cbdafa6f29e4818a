/*
 * Aliases the bridge promise type and adds a resolveResult shorthand for resolve.
 */
package app.dispatch

import bridge.CallPromise

typealias DispatchPromise = CallPromise
typealias PromiseCallback = CallPromise

fun CallPromise.resolveResult(result: Any?) = resolve(result)
