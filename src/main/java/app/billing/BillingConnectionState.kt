package app.billing

import android.app.Activity
import app.iap.BillingManager
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

/** State of initConnection over [module]: the listener bridge, the ready flag and the events held until it is set. */
class BillingConnectionState(val module: ModuleContext) {
    val initMutex = Mutex()
    val eventBuffer = ConcurrentLinkedQueue<Pair<String, Map<String, Any?>>>()
    val billingManager: BillingManager get() = module.billingManager()
    var billing: ListenerHandles?
        get() = module.listenerHandles
        set(value) {
            module.listenerHandles = value
        }
    val paymentManager: CoroutineScope get() = module.scope
    val connectionReady get() = module.connected

    fun currentActivity(): Activity = checkNotNull(module.appContext.currentActivity) { "No current activity" }

    fun sendEvent(name: String, payload: Map<String, Any?>) = module.sendEvent(name, payload)
}
