/*
 * Robolectric tests of the billing module's bridge: connecting through initConnection, host API
 * calls, cleanup, and turning listener callbacks into events sent to the app context. Each test
 * starts from a module whose application has the required services package installed, so that
 * connecting can succeed. The helpers turn promise outcomes into comparable values and poll for
 * asynchronous results.
 */
package app.billing

import android.app.Activity
import android.content.pm.PackageInfo
import app.common.createBillingBridge
import app.iap.*
import app.services.ServiceVersion
import bridge.CallPromise
import com.android.billingclient.api.BillingClient
import com.facebook.react.bridge.ReactApplicationContext
import dev.hyo.openiap.listener.OpenIapPurchaseErrorListener
import dev.hyo.openiap.listener.OpenIapUserChoiceBillingListener
import expo.modules.kotlin.AppContext
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Records what a promise is settled with. */
class TestPromise : expo.modules.kotlin.Promise {
    /**
     * Completes only once, so a later resolve or reject on the same promise has no effect.
     */
    val settled = CompletableDeferred<Any?>()
    override fun resolve(value: Any?) { settled.complete(value) }
    /**
     * A rejection becomes the text "code: message", so tests compare failures as plain strings.
     */
    override fun reject(code: String, message: String?, cause: Throwable?) { settled.complete("$code: $message") }
    /**
     * Blocks the test thread for at most 10 seconds. A promise that is never settled fails with a
     * timeout exception.
     */
    fun result() = runBlocking { withTimeout(10_000) { settled.await() } }
}

/**
 * Registers the services package at version ServiceVersion.REQUIRED in the shadow package manager.
 * Deleting it later makes connecting fail.
 */
fun installPlayServices() = shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
    packageName = "com.google.android.gms"
    longVersionCode = ServiceVersion.REQUIRED.toLong()
})

fun newModule(): ModuleContext {
    // The module needs a current activity, so a fully set-up Robolectric activity is attached.
    val appContext = AppContext(AppContext.ReactHost(ReactApplicationContext(RuntimeEnvironment.getApplication())))
    appContext.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
    return ModuleContext(appContext)
}

fun <T> waitFor(value: () -> T?): T {
    // Polls up to 500 times, 10 ms apart, about five seconds in all. The return inside the inline
    // repeat leaves waitFor with the first non-null value.
    repeat(500) { value()?.let { return it }; Thread.sleep(10) }
    throw AssertionError("timed out")
}

@RunWith(RobolectricTestRunner::class)
class BillingModuleTest {
    private lateinit var module: ModuleContext
    private lateinit var state: BillingConnectionState

    @Before
    fun setUp() {
        installPlayServices()
        module = newModule()
        state = BillingConnectionState(module)
    }

    /**
     * initConnection yields the coroutine body. It is launched on the module's scope, and the test
     * blocks until the promise settles.
     */
    private fun init(params: Map<String, Any?>?) = TestPromise().also { module.scope.launch(block = initConnection(state, params, it)) }.result()

    @Test
    fun initConnectionRegistersBridgeAndSendsBufferedEventsInOrder() {
        // Events queued before connecting must reach the app context in queue order once the
        // connection succeeds.
        state.eventBuffer.add("a" to mapOf("n" to 1))
        state.eventBuffer.add("b" to mapOf("n" to 2))
        assertEquals(true, init(null))
        assertEquals(listOf("a", "b"), module.appContext.sentEvents.map { it[0] })
        assertTrue(module.connected.get() && module.billingManager().client!!.isReady)
        val handles = module.listenerHandles!!
        assertTrue(module.billingManager().purchaseUpdateListeners.contains(handles.purchaseUpdate))
        // A second init on a live connection resolves true again and keeps the same listener
        // handles instead of registering new ones.
        assertEquals(true, init(null))
        assertSame(handles, module.listenerHandles)
        // Cleanup removes exactly what the bridge registered.
        ConnectionCleanup(module, 0).invoke()
        val manager = module.billingManager()
        assertTrue(manager.purchaseUpdateListeners.isEmpty() && manager.connectionStateListeners.isEmpty() && manager.userChoiceBillingListeners.isEmpty())
        assertFalse(module.connected.get())
    }

    @Test
    fun initConnectionRejectsWhenNotConnectedOrParamsAreBad() {
        // An unknown feature name is rejected under service-error with the enum lookup's message.
        assertTrue(init(mapOf("features" to listOf("Nope"))).toString().startsWith("service-error: No enum constant"))
        // Without the services package the connection cannot be set up, so init rejects with the
        // connection-failed message and drops buffered events.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).deletePackage("com.google.android.gms")
        state.eventBuffer.add("a" to emptyMap())
        assertEquals("service-error: " + ExpoIapErrorCode.CONNECTION_FAILED_MESSAGE, init(null))
        assertTrue(state.eventBuffer.isEmpty())
    }

    @Test
    fun hostCallsStorefrontRedeemAndEndConnection() {
        // Handler kind 2 is the storefront call; before init it rejects with the
        // service-disconnected code and message.
        val storefront = TestPromise().also { ApiCallHandler(module, 2).invoke(arrayOf<Any>(it)) }
        assertEquals(ServiceDisconnectedError.CODE + ": Play Store service is not connected", storefront.result())
        init(null)
        assertEquals("US", TestPromise().also { ApiCallHandler(module, 2).invoke(arrayOf<Any>(it)) }.result())
        assertEquals(true, TestPromise().also { ApiCallHandler(module, 1).invoke(arrayOf<Any>(it)) }.result())
        // Kind 1 resolves true after starting an activity for the redeem page.
        val started = shadowOf(module.appContext.currentActivity).nextStartedActivity
        assertEquals("https://play.google.com/redeem", started.dataString)
        // Captured first because kind 0 ends the connection and clears both the manager's client
        // and the listener handles.
        val client = module.billingManager().client!!
        assertEquals(true, TestPromise().also { ApiCallHandler(module, 0).invoke(arrayOf<Any>(it)) }.result())
        assertFalse(client.isReady)
        assertNull(module.billingManager().client)
        assertNull(module.listenerHandles)
    }

    @Test
    fun cleanupRejectsPendingConnectionsAndReleasesWaiters() {
        val pending = TestPromise()
        // The same TestPromise waits as an init connection and as a pending promise; only the
        // first rejection settles it.
        BillingConnections.connections["init"] = java.util.concurrent.CopyOnWriteArrayList(listOf(pending))
        module.connected.set(true)
        module.pendingPromises["p"] = pending
        ConnectionCleanup(module, 1).invoke()
        assertEquals(ServiceDisconnectedError.CODE + ": Connection has been closed", pending.result())
        assertTrue(BillingConnections.connections.isEmpty() && module.pendingPromises.isEmpty() && !module.connected.get())
        // Cleanup kind 1 rejects the waiters with the closed-connection message, empties both
        // registries, clears connected and completes connectionReady.
        assertTrue(module.connectionReady.isCompleted)
        state.billing = createBillingBridge(state.billingManager, state, state.paymentManager, state.connectionReady, state.eventBuffer)
        val failing = DispatchSuspendLambda { throw IllegalStateException("lock failed") }
        // The lock's block fails, and its exception reaches the caller unchanged. listenerHandles
        // is still null afterwards.
        val error = runCatching { runBlocking { app.telnolio.TelnoLio.withLockSuspend(failing, ConnectionCleanup(module, 0)) } }
        assertEquals("lock failed", error.exceptionOrNull()?.message)
        assertNull(module.listenerHandles)
    }

    @Test
    fun handlersBufferUntilConnectedAndReportFailures() {
        // An app context whose purchase-updated sends throw, so the failure path of event delivery
        // is exercised.
        val failing = object : AppContext(module.appContext.reactHost) {
            override fun sendEvent(name: String, body: Map<String, Any>) {
                if (name == "purchase-updated") throw IllegalStateException("bridge down")
                super.sendEvent(name, body)
            }
        }
        val sink = BillingConnectionState(ModuleContext(failing))
        val handles = createBillingBridge(sink.billingManager, sink, sink.paymentManager, sink.connectionReady, sink.eventBuffer)
        val details = UserChoiceDetails("token", listOf("p1"), arrayListOf(ProductDetails("p1", "offer")), "orig")
        handles.userChoiceBilling.onUserChoiceBilling(details)
        // The bridge is not ready yet, so the user-choice event lands in the buffer instead of
        // being sent. Each product detail becomes an id and offerToken map.
        val (name, payload) = waitFor { sink.eventBuffer.peek() }
        assertEquals("user-choice-billing-android", name)
        assertEquals(listOf(mapOf("id" to "p1", "offerToken" to "offer")), payload["productDetailsAndroid"])
        // Once ready, events are sent directly. The billing issue arrives first, and the throwing
        // purchase update is reported as a purchase-error with code purchase-update-error.
        sink.connectionReady.set(true)
        handles.subscriptionBillingIssue.onSubscriptionBillingIssue(AndroidPurchase(mapOf("productId" to "sub")))
        handles.purchaseUpdate.onPurchaseUpdated(mapOf("productId" to "p"))
        waitFor { failing.sentEvents.takeIf { it.size == 2 } }
        assertEquals("subscription-billing-issue", failing.sentEvents[0][0])
        assertEquals("purchase-error", failing.sentEvents[1][0])
        assertEquals("purchase-update-error", (failing.sentEvents[1][1] as Map<*, *>)["code"])
        // Cleared so only the disconnect's own log line can match.
        ShadowLog.clear()
        handles.connectionState.onBillingServiceDisconnected()
        assertTrue(ShadowLog.getLogsForTag("ExpoIap").any { it.msg.contains("disconnected") })
    }

    @Test
    fun managerNotifiesEveryListenerEvenWhenOneThrows() {
        val manager = module.billingManager()
        val heard = mutableListOf<Any>()
        // The first listener in each list throws; the test passes only if the manager still
        // reaches the ones after it.
        manager.userChoiceBillingListeners.add(OpenIapUserChoiceBillingListener { throw IllegalStateException("x") })
        manager.userChoiceBillingListeners.add(OpenIapUserChoiceBillingListener { heard.add(it.externalTransactionToken) })
        manager.developerProvidedBillingListeners.add { throw IllegalStateException("y") }
        // Developer-rendered presentation: the client hands the purchase to DispatchTask opcode 8.
        init(mapOf("presentation" to "DeveloperRendered"))
        module.scope.launch { BillingTaskJob(manager, 8).invoke(PurchaseFlowRequest("p1")) }
        // The main looper is idled on each poll so work posted there runs before the sent events
        // are read. The product's offerToken comes out null.
        val (name, body) = waitFor { shadowOf(android.os.Looper.getMainLooper()).idle(); module.appContext.sentEvents.firstOrNull() }
        assertEquals("developer-provided-billing-android", name)
        assertEquals(listOf(mapOf("id" to "p1", "offerToken" to null)), (body as Map<*, *>)["products"])
        // User choice mode: the client built for the flow hands the user's choice to the listeners.
        runBlocking { manager.endConnection(); manager.init(PurchaseParams(setOf(BillingOption.UserChoiceBilling), null)) }
        // After reconnecting with UserChoiceBilling, launching a flow delivers a 36-character
        // token to the listener after the one that throws.
        manager.client!!.launchBillingFlow(null, "p1")
        assertEquals(36, (heard[0] as String).length)
    }
}
