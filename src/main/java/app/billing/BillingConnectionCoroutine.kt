/*
 * Connects and disconnects a billing client from coroutine entry points. purchase has three
 * outcomes: it returns early when a ready client exists, it joins a flow already pending on the
 * manager, or it creates a new flow, builds and swaps in a client, starts its connection and waits
 * up to 15 seconds for the flow's result. Reads and writes of manager.client, pendingFlow and
 * generation happen inside synchronized(manager.lock), while client building, detach events and
 * ending old clients run outside it. endConnection serializes disconnects on the module's
 * connection mutex, and the two coroutine classes wrap these calls as suspend lambdas.
 */
package app.billing

import app.connection.ClientHolder
import app.iap.ConnectionRequest
import bridge.CallPromise
import kotlin.coroutines.Continuation
import app.dispatch.PromiseCallback
import app.dispatch.resolveResult
import app.iap.BillingError
import app.iap.BillingFlowConfig
import app.iap.BillingLog
import app.iap.BillingManager
import app.iap.BillingMode
import app.iap.BillingOption
import app.iap.BillingPresentation
import app.iap.CodedError
import app.iap.FlowAcquisition
import app.iap.PurchaseFlow
import app.iap.PurchaseParams
import app.iap.mergeFeatures
import app.listeners.StartConnectionListener
import app.telnolio.runWithFallback
import app.services.ServiceAvailability
import app.services.ServiceVersion
import app.support.ObserveStateRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds connectionMutex for the whole disconnect so that two disconnects cannot interleave;
 * runWithFallback supplies the result, with disconnectNow as its second argument.
 */
suspend fun endConnection(module: ModuleContext, callback: PromiseCallback) {
    module.connectionMutex.withLock {
        try {
            val result = runWithFallback({ module.disconnect() }, { module.disconnectNow() })
            AppLog.debug("endConnection", result)
            callback.resolveResult(result)
        } catch (e: Exception) {
            AppLog.error("endConnection", e)
            // An exception that is not a CodedError is rejected with BillingError.DEFAULT_CODE.
            val code = (e as? CodedError)?.code ?: BillingError.DEFAULT_CODE
            callback.reject(code, e.message, e)
        }
    }
}

/**
 * A caller that finds a pending flow only awaits it, while the caller that created the flow drives
 * it to completion; false covers an unavailable service, a failed build, a superseded flow, a
 * failed start or a timeout.
 */
suspend fun purchase(manager: BillingManager, params: PurchaseParams?): Boolean {
    val flowConnection = synchronized(manager.lock) {
        if (manager.client?.isReady() == true) {
            return true
        }
        val existingFlow = manager.pendingFlow
        if (existingFlow != null) {
            // false marks this caller as a joiner rather than the owner of the flow.
            FlowAcquisition(existingFlow, false)
        } else {
            val baseFeatures = manager.features.toSet()
            val mergedFeatures = mergeFeatures(baseFeatures, params?.extraFeatures)
            // Example: base features {A} plus extra {UserChoiceBilling} gives UserChoice mode;
            // without that option the mode is Standard.
            val mode = if (mergedFeatures.contains(BillingOption.UserChoiceBilling)) {
                BillingMode.UserChoice
            } else {
                BillingMode.Standard
            }
            // A null or Unspecified presentation falls back to the default presentation value.
            val billingFlowConfig =
                BillingFlowConfig(
                    mode,
                    mergedFeatures.toSet(),
                    params?.presentation?.takeIf { it != BillingPresentation.Unspecified }
                        ?: BillingPresentation.GoogleRendered,
                )
            val newFlow = PurchaseFlow(
                manager.generation,
                billingFlowConfig,
                baseFeatures
            )
            // Publishing the flow under the lock makes later callers join it instead of building a
            // second client.
            manager.pendingFlow = newFlow
            FlowAcquisition(newFlow, true)
        }
    }
    val flow = flowConnection.flow
    if (!flowConnection.isNew) {
        // A joiner that times out gets false, but the flow keeps running for its owner.
        return withTimeoutOrNull(15000L) {
            flow.result.await()
        } ?: false
    }
    val flowConfig = flow.config
    val playServicesStatus =
        ServiceAvailability.instance.check(manager.context, ServiceVersion.REQUIRED)
    // Any nonzero status from the availability check fails the flow before a client is built.
    if (playServicesStatus != 0) {
        BillingManager.completeFlow(
            manager, flow, null, false,
        )
        return false
    }
    val clientResult = runCatching {
        BillingManager.buildClient(
            manager,
            flowConfig,
            flow.generation
        )
    }
    if (clientResult.isFailure) {
        val error = clientResult.exceptionOrNull()
        BillingLog.error(
            "Failed to build BillingClient: ${error?.message}",
            "OpenIapModule"
        )
        BillingManager.completeFlow(
            manager, flow, null, false,
        )
        return false
    }
    val newClient = clientResult.getOrThrow()
    // Attach the client only while this flow is still the current one.
    val attach = synchronized(manager.lock) {
        // If the generation changed or another flow replaced this one during the build, the new
        // client is discarded rather than attached.
        if (manager.generation != flow.generation || manager.pendingFlow !== flow) {
            return@synchronized Triple(false, null, emptyList())
        }
        // Detach events for the replaced client are collected here but run only after the lock is
        // released.
        val oldClient = manager.swapClient(newClient)
        val staleEvent = if (oldClient != null && oldClient !== newClient) {
            manager.clientListeners.detach(oldClient, ObserveStateRequest(18))
        } else {
            null
        }
        Triple(true, oldClient, staleEvent ?: emptyList())
    }
    val isCurrent = attach.first
    val previousClient = attach.second
    for (event in attach.third) {
        event()
    }
    if (!isCurrent) {
        newClient.endConnection()
        flow.result.complete(false)
        return false
    }
    if (
        previousClient != null &&
        previousClient !== newClient
    ) {
        // Pending work on the replaced client is failed before that client's connection is ended.
        manager.failPending(
            previousClient,
            BillingError("Billing client was replaced during purchase")
        )
        previousClient.endConnection()
    }
    // A client that is already ready completes the flow successfully without a startConnection
    // call.
    if (newClient.isReady()) {
        BillingManager.completeFlow(
            manager,
            flow,
            newClient,
            true
        )
        return true
    }
    // startConnection is called under the lock and only while this flow and client are still
    // current; a null result means the flow was superseded.
    val startResult = synchronized(manager.lock) {
        val stillCurrent =
            manager.generation == flow.generation &&
                manager.pendingFlow === flow &&
                manager.client === newClient
        if (!stillCurrent) {
            return@synchronized null
        }
        runCatching {
            newClient.startConnection(
                StartConnectionListener(
                    5,
                    manager,
                    flow,
                    newClient
                )
            )
        }
    }
    if (startResult == null) {
        newClient.endConnection()
        flow.result.complete(false)
        return false
    }
    // A throwing startConnection is logged and the flow is completed as failed before the await
    // below.
    if (startResult.isFailure) {
        val startError = startResult.exceptionOrNull()
        BillingLog.error(
            "Billing startConnection failed: ${startError?.message}",
            "OpenIapModule"
        )
        BillingManager.completeFlow(
            manager,
            flow,
            newClient,
            false
        )
    }
    // The owner waits up to 15 seconds for flow.result; on timeout it completes the flow as failed
    // itself and returns false.
    return withTimeoutOrNull(15000L) {
        flow.result.await()
    }
        ?: run {
            BillingManager.completeFlow(
                manager, flow, newClient, false,
            )
            false
        }
}

/**
 * Runs block with scope as receiver while holding this holder's mutex, so that blocks on one
 * holder run one at a time.
 */
suspend fun ClientHolder.withClientLock(
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit
) {
    mutex.withLock {
        scope.block()
    }
}

/** Kind 0 ends the module's connection for [promise]; kind 1 connects [manager] with the request's params. */
class BillingConnectionCoroutine private constructor(
    private val module: ModuleContext?,
    private val promise: CallPromise?,
    private val request: ConnectionRequest?,
    private val manager: BillingManager?,
) : suspend (CoroutineScope) -> Any? {
    constructor(module: ModuleContext, promise: CallPromise, completion: Continuation<*>?) : this(module, promise, null, null)

    constructor(request: ConnectionRequest, manager: BillingManager, kind: Int) : this(null, null, request, manager)

    /**
     * The non-null assertions depend on the constructor used: the first sets module and promise,
     * the second sets request and manager.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        if (module != null) endConnection(module, promise!!) else purchase(manager!!, request!!.params)
}

/**
 * Wraps manager.init(params) as a suspend lambda and returns its result unchanged.
 */
class PurchaseParamsCoroutine(private val manager: BillingManager, private val params: PurchaseParams) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = manager.init(params)
}
