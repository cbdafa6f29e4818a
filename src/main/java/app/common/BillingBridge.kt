/*
 * Wires the billing manager's events to the module and parses initConnection options.
 * createBillingBridge builds one handler per event stream and adds each to the manager's matching
 * listener set. It returns the handles, which are the same instances it registered. sanitize turns
 * the features list and the presentation string into PurchaseParams. A missing or mistyped entry
 * becomes null, and an unknown name makes valueOf throw IllegalArgumentException.
 */
package app.common

import app.billing.BillingConnectionState
import app.billing.ConnectionStateHandler
import app.billing.DeveloperProvidedBillingHandler
import app.billing.ListenerHandles
import app.billing.PurchaseErrorHandler
import app.billing.PurchaseUpdateHandler
import app.billing.SubscriptionBillingIssueHandler
import app.billing.UserChoiceBillingHandler
import app.iap.BillingManager
import app.iap.BillingOption
import app.iap.BillingPresentation
import app.iap.PurchaseParams
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope

/** Builds the six handlers that forward the manager's events to [sink] and registers them on [manager]. */
fun createBillingBridge(
    manager: BillingManager,
    sink: BillingConnectionState,
    scope: CoroutineScope,
    connected: AtomicBoolean,
    buffer: ConcurrentLinkedQueue<Pair<String, Map<String, Any?>>>,
): ListenerHandles {
    // Five of the handlers share sink, scope, flag and buffer; ConnectionStateHandler takes none
    // of them.
    val handles = ListenerHandles(
        PurchaseUpdateHandler(sink, scope, connected, buffer),
        PurchaseErrorHandler(sink, scope, connected, buffer),
        UserChoiceBillingHandler(sink, scope, connected, buffer),
        DeveloperProvidedBillingHandler(sink, scope, connected, buffer),
        SubscriptionBillingIssueHandler(sink, scope, connected, buffer),
        ConnectionStateHandler(),
    )
    // The listener sets are CopyOnWriteArraySets, so re-adding the same object keeps one entry. A
    // second createBillingBridge call adds a second, distinct set of handlers.
    manager.purchaseUpdateListeners.add(handles.purchaseUpdate)
    manager.purchaseErrorListeners.add(handles.purchaseError)
    manager.userChoiceBillingListeners.add(handles.userChoiceBilling)
    manager.developerProvidedBillingListeners.add(handles.developerProvidedBilling)
    manager.subscriptionBillingIssueListeners.add(handles.subscriptionBillingIssue)
    manager.connectionStateListeners.add(handles.connectionState)
    return handles
}

/** Reads the initConnection params from JS: "features" (BillingOption names) and "presentation". */
fun sanitize(params: Map<String, Any?>): PurchaseParams = PurchaseParams(
    (params["features"] as? List<*>)?.map { BillingOption.valueOf(it.toString()) }?.toSet(),
    (params["presentation"] as? String)?.let { BillingPresentation.valueOf(it) },
)
