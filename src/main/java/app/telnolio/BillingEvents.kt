package app.telnolio

import android.util.Log
import app.billing.BillingConnectionState
import expo.modules.kotlin.Promise
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

object BillingEvents {
    /** Sends the event when connected and buffers it otherwise; a failure sends [errorCode] as a purchase error. */
    @JvmStatic
    fun emit(
        sink: BillingConnectionState,
        scope: CoroutineScope,
        connected: AtomicBoolean,
        pending: ConcurrentLinkedQueue<Pair<String, Map<String, Any?>>>,
        name: String,
        payload: Map<String, Any?>,
        errorCode: String,
        errorMessage: String,
        tag: String,
    ) {
        // Started undispatched, so events are sent or buffered in the order of the calls.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                if (connected.get()) sink.sendEvent(name, payload) else pending.add(name to payload)
            } catch (e: Exception) {
                Log.e("ExpoIap", "$tag: $errorMessage", e)
                sink.sendEvent("purchase-error", mapOf("code" to errorCode, "message" to "$errorMessage: ${e.message}"))
            }
        }
    }
}

object ReactPromises {
    @JvmStatic
    fun reject(promise: Promise, code: String, message: String) = promise.reject(code, message, null)
}

/** Runs [primary]; when it throws, runs [fallback] instead. */
suspend fun <T> runWithFallback(primary: suspend () -> T, fallback: suspend () -> T): T =
    try {
        primary()
    } catch (e: Exception) {
        fallback()
    }
