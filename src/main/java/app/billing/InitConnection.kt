/*
 * Returns a coroutine body that opens the billing connection and settles the given promise. The
 * body holds the module's init mutex throughout, so overlapping calls run one after another. It
 * stores the current activity when one can be obtained, creates the billing bridge on first use,
 * then calls the billing manager's init with sanitized params. Success sets the ready flag and
 * drains the queued events, while a failed init or any thrown exception rejects the promise with a
 * service error.
 */
package app.billing

import android.util.Log
import app.common.createBillingBridge
import app.common.sanitize
import app.dispatch.DispatchPromise
import app.iap.ExpoIapErrorCode
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * Coroutine body for initConnection.
 *
 * Runs under [BillingConnectionState.initMutex]. Once the connection is up, the ready flag is set
 * and the events held in [BillingConnectionState.eventBuffer] are sent; if it fails, the buffer is
 * dropped and the promise is rejected.
 */
internal fun initConnection(
    module: BillingConnectionState,
    params: Map<String, Any?>?,
    promise: DispatchPromise,
): suspend CoroutineScope.() -> Unit = {
    module.initMutex.withLock {
        try {
            // A missing activity is only logged, setup still continues, and the manager's stored
            // activity reference is left unchanged.
            runCatching { module.currentActivity() }.fold(
                onSuccess = { a ->
                    AppLog.debug("Activity available: ${a.javaClass.name}")
                    module.billingManager.activityRef = WeakReference(a)
                },
                onFailure = { Log.w("ExpoIap", "Activity not available during initConnection") },
            )

            // The bridge is built once and reused by later calls; it is handed the same ready flag
            // and event buffer that this body sets and drains.
            if (module.billing == null) {
                module.billing = createBillingBridge(
                    module.billingManager,
                    module,
                    module.paymentManager,
                    module.connectionReady,
                    module.eventBuffer,
                )
            }

            // Null params stay null and are passed to init as null.
            val parsed = params?.let { sanitize(it) }

            val initSuccessful = module.billingManager.init(parsed)
            if (!initSuccessful) {
                // Don't leave events queued for a connection that never came up.
                module.eventBuffer.clear()
                AppLog.error(
                    "initConnection",
                    IllegalStateException("Failed to initialize connection"),
                )
                promise.reject(
                    ExpoIapErrorCode.SERVICE_ERROR,
                    ExpoIapErrorCode.CONNECTION_FAILED_MESSAGE,
                    null,
                )
            } else {
                module.connectionReady.set(true)
                while (true) {
                    // poll returns null once the buffer is empty, which ends the loop.
                    val next = module.eventBuffer.poll() ?: break
                    // A failing event is logged and skipped, so the remaining events are still
                    // sent and the promise still resolves.
                    val threw = runCatching { module.sendEvent(next.first, next.second) }
                        .exceptionOrNull()
                    if (threw != null) {
                        AppLog.error("flush buffered event ${next.first}", threw)
                    }
                }
                AppLog.result("initConnection", true)
                promise.resolve(true)
            }
        } catch (e: Exception) {
            AppLog.error("initConnection", e)
            // This rejection carries the exception and its message, while the failed-init path
            // above passes a fixed message and a null cause.
            promise.reject(ExpoIapErrorCode.SERVICE_ERROR, e.message, e)
        }
    }
}
