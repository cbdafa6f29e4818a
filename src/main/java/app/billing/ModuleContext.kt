package app.billing

import app.iap.BillingManager
import app.telnolio.TelnoLio
import expo.modules.kotlin.AppContext
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex

/** The billing module as the host holds it: its scope, connection flags and the manager built from the React context. */
class ModuleContext(val appContext: AppContext) {
    @JvmField
    val scope: CoroutineScope = object : CoroutineScope {
        override val coroutineContext = SupervisorJob() + Dispatchers.Default
    }
    val connectionMutex = Mutex()
    @JvmField
    var listenerHandles: ListenerHandles? = null
    @JvmField
    val connected = AtomicBoolean(false)
    @JvmField
    val pendingPromises = ConcurrentHashMap<String, bridge.CallPromise>()
    @JvmField
    val connectionReady = CompletableDeferred<Unit?>()
    private val manager = lazy(ServiceFactory(this, 0) as () -> BillingManager)

    fun billingManager(): BillingManager = manager.value

    fun sendEvent(name: String, payload: Map<String, Any?>) = appContext.sendEvent(name, payload)

    /** Ends the manager's connection, then removes the listeners and resets the module's state. */
    suspend fun disconnect(): Boolean =
        TelnoLio.withLockSuspend(DispatchSuspendLambda(endConnectionTask(BillingConnectionState(this))), ConnectionCleanup(this, 0))

    /** Ends the client at once and resets the module, releasing whoever waits on connectionReady. */
    fun disconnectNow(): Boolean {
        billingManager().client?.endConnection()
        ConnectionCleanup(this, 1).invoke()
        return true
    }
}
