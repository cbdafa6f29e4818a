/*
 * Robolectric tests of the billing manager's tasks and continuations: shared connection setup,
 * store queries and purchases, server-side verification, waits that resume on listener events,
 * constants and factories, and session and preference cleanup. Each test gets a fresh
 * BillingManager with the services package installed. run executes one BillingTaskJob variant and
 * keeps its outcome as a Result, and code reduces that outcome to a comparable string.
 */
package app.billing

import androidx.datastore.migrations.SharedPreferencesMigration
import app.iap.*
import app.session.BillingSession
import app.support.ProviderSupplier
import com.android.billingclient.api.BillingClient
import dev.hyo.openiap.listener.OpenIapPurchaseErrorListener
import dev.hyo.openiap.listener.OpenIapPurchaseUpdateListener
import dev.hyo.openiap.listener.OpenIapConnectionStateListener
import iapkit.IapkitServer
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BillingTasksTest {
    private lateinit var manager: BillingManager

    @Before
    fun setUp() {
        installPlayServices()
        manager = BillingManager(RuntimeEnvironment.getApplication())
    }

    /**
     * runCatching keeps a thrown error as a failed Result, so each check reads the outcome instead
     * of stopping the test.
     */
    private fun run(variant: Int, input: Any?) = runBlocking { runCatching { BillingTaskJob(manager, variant).invoke(input) } }

    /**
     * Prefers a CodedError's code, then the exception's simple class name, and gives null on
     * success.
     */
    private fun code(result: Result<Any?>) = (result.exceptionOrNull() as? CodedError)?.code ?: result.exceptionOrNull()?.javaClass?.simpleName

    @Test
    fun connectionFlowIsSharedAndReplacesStaleClients() = runBlocking {
        // Three concurrent connects all succeed, and a later call keeps the same client.
        val joined = List(3) { async(Dispatchers.Default) { purchase(manager, null) } }.awaitAll()
        assertEquals(listOf(true, true, true), joined)
        val first = manager.client!!
        assertTrue(purchase(manager, null))
        assertSame(first, manager.client)
        // A client that lost its connection is replaced: its pending work fails and it is ended.
        first.endConnection()
        val started = CompletableDeferred<Unit>()
        // started completes once consumeFlow runs on the ended client, so the replacement below
        // happens while that work is pending.
        val pending = async(Dispatchers.Default) { runCatching { manager.consumeFlow.execute(first) { started.complete(Unit) } } }
        started.await()
        assertTrue(purchase(manager, null))
        assertNotSame(first, manager.client)
        // Replacing the stale client fails its pending work with this message.
        assertEquals("Billing client was replaced during purchase", pending.await().exceptionOrNull()?.message)
        shadowPackages().deletePackage("com.google.android.gms")
        manager.endConnection()
        // With the services package gone and the connection ended, setup reports false instead of
        // throwing.
        assertFalse(purchase(manager, null))
    }

    private fun shadowPackages() = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().packageManager)

    @Test
    fun storeTasksRunOnTheClient() {
        // Variant 0 fails with service-disconnected before any connection; variant 4 then
        // connects.
        assertEquals("service-disconnected", code(run(0, "token")))
        assertEquals(true, run(4, ConnectionRequest(null)).getOrNull())
        // A null token is rejected with IllegalArgumentException. Unknown tokens are rejected with
        // ItemNotOwnedError for variants 0, 1 and 7.
        assertEquals("IllegalArgumentException", code(run(0, null)))
        assertEquals(ItemNotOwnedError.CODE, code(run(0, "unknown")))
        assertEquals(ItemNotOwnedError.CODE, code(run(1, "unknown")))
        assertEquals(ItemNotOwnedError.CODE, code(run(7, PurchaseRequest("unknown", true))))
        assertEquals(emptyList<Any>(), run(2, TaskRequest(ProductType.InApp)).getOrNull())
        val p1 = mapOf("productId" to "p1", "type" to "inapp")
        manager.client!!.catalogue.addAll(listOf(p1, mapOf("productId" to "p2", "type" to "subs")))
        // The unknown product id is dropped, so only p1's entry is returned.
        assertEquals(listOf(p1), run(3, listOf("p1", "unknown")).getOrNull())
        assertEquals(false, run(5, listOf("sub")).getOrNull())
        assertEquals(true, run(6, PurchaseParams(null, null)).getOrNull())
        assertEquals(true, run(11, TaskOptions("subscriptions")).getOrNull())
        // Variants 8 and 9 need an activity; without one they fail with ActivityUnavailableError.
        assertEquals(ActivityUnavailableError.CODE, code(run(8, PurchaseFlowRequest("p1"))))
        assertEquals(ActivityUnavailableError.CODE, code(run(9, ActivityPurchaseRequest(null))))
        // The stand-in store answers unpaid: the purchase sheet closes without a purchase.
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // Both the purchase coroutine and the list task then end as UserCancelledError.
        val flow = runBlocking { runCatching { app.iap.purchase.PurchaseCoroutine(manager, PurchaseFlowRequest("p1"), activity, 9).invoke(this) } }
        assertEquals(UserCancelledError.CODE, code(flow))
        assertEquals(UserCancelledError.CODE, code(runBlocking { runCatching { app.iap.listing.ListTaskJob(manager, ActivityListRequest(listOf("p1")), activity, 3).invoke(this) } }))
        // Variant 12 opens subscription management. The started activity's data ends with the sku
        // and the app's package name.
        runBlocking { app.iap.purchase.PurchaseCoroutine(manager, ActivityPurchaseRequest("sub"), activity, 12).invoke(this) }
        assertTrue(org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.dataString!!.endsWith("subscriptions?sku=sub&package=" + activity.packageName))
    }

    @Test
    fun verificationGoesToTheIapkitServer() {
        val google = mapOf("sku" to "p1", "accessToken" to "a", "packageName" to "app.host", "purchaseToken" to "known")
        IapkitServer(setOf("known")).use { server ->
            System.setProperty("iapkit.baseUrl", server.baseUrl())
            // The base URL property points verification at the local IapkitServer, which knows
            // only the token "known".
            fun verify(request: VerificationRequest) = runBlocking { runCatching { VerifyPurchaseContinuation().invoke(request) } }
            val ok = verify(VerificationRequest(VerificationProvider.Iapkit, IapkitParams("key", mapOf("google" to google))))
            // A token the server knows is valid. The same request with another token is answered
            // as invalid rather than as an error.
            assertEquals(true, ok.getOrThrow().iapkit["isValid"])
            val unknown = verify(VerificationRequest(VerificationProvider.Iapkit, IapkitParams("key", mapOf("google" to google + ("purchaseToken" to "other")))))
            assertEquals(false, unknown.getOrThrow().iapkit["isValid"])
            // Incomplete Iapkit requests fail with PurchaseVerificationError, and provider None
            // fails with FeatureNotSupportedError.
            assertEquals(PurchaseVerificationError.CODE, code(verify(VerificationRequest(VerificationProvider.Iapkit, IapkitParams("", mapOf("google" to google))))))
            assertEquals(PurchaseVerificationError.CODE, code(verify(VerificationRequest(VerificationProvider.Iapkit, null))))
            assertEquals(FeatureNotSupportedError.CODE, code(verify(VerificationRequest(VerificationProvider.None, null))))
            val missing = runCatching { verifyWithIapkit(IapkitParams("key", mapOf("horizon" to mapOf("sku" to "s")))) }
            assertEquals("Missing or empty required parameter: horizon.userId", missing.exceptionOrNull()?.message)
            // A raw POST returns the parsed response body as a map, which here names horizon as
            // the store.
            val raw = runBlocking { ExecuteRequestContinuation().invoke(ApiRequest("POST", "/v1/purchase/verify", "{\"horizon\":{\"sku\":\"s\",\"userId\":\"u\"}}", mapOf("Authorization" to "Bearer k"))) }
            assertEquals("horizon", (raw as Map<*, *>)["store"])
        }
    }

    @Test
    fun waitsResumeOnTheirEvents() = runBlocking {
        // The continuation registers its own update listener, resumes with the first update and
        // then removes the listener.
        val update = async(Dispatchers.Default) { PurchaseStateContinuation(manager).invoke(null) }
        val listener = waitFor { manager.purchaseUpdateListeners.firstOrNull() }
        listener.onPurchaseUpdated("bought")
        assertEquals("bought", update.await())
        assertTrue(manager.purchaseUpdateListeners.isEmpty())
        // Waiting for readiness without a connection fails with service-disconnected. After
        // purchase connects, the same wait returns.
        assertEquals("service-disconnected", runCatching { AwaitReadyContinuation(manager).invoke(this) }.exceptionOrNull().let { (it as CodedError).code })
        purchase(manager, null)
        AwaitReadyContinuation(manager).invoke(this)
        val flow = PurchaseFlow(0, BillingFlowConfig(BillingMode.Standard, emptySet(), BillingPresentation.GoogleRendered), emptySet())
        // ObserveStateContinuation returns an already completed flow result directly.
        flow.result.complete(true)
        assertEquals(true, ObserveStateContinuation(flow).invoke(this))
        // The block's exception comes back as a failed Result rather than being thrown.
        assertEquals("no", InvokeBlockContinuation { throw IllegalStateException("no") }.invoke(this).exceptionOrNull()?.message)
    }

    @Test
    fun constantsServicesAndErrors() {
        assertEquals("Play Store service is not connected", ((ModuleMapSupplier().invoke() as Map<*, *>)["ERROR_CODES"] as Map<*, *>)[ServiceDisconnectedError.CODE])
        // InAppModeMap's table gives 1 for InApp's ordinal and 0 for Subs'.
        assertEquals(1, InAppModeMap.`$SwitchMap$app$iap$ProductType`[ProductType.InApp.ordinal])
        assertEquals(0, InAppModeMap.`$SwitchMap$app$iap$ProductType`[ProductType.Subs.ordinal])
        // ProviderSupplier kinds 14, 16, 17 and 18 each yield a CodedError with the
        // service-disconnected code.
        for (kind in listOf(14, 16, 17, 18)) assertEquals(ServiceDisconnectedError.CODE, (ProviderSupplier(kind).invoke() as CodedError).code)
        val module = newModule()
        // ServiceFactory kind 1 wraps the module's own manager in a BillingAdapter.
        assertSame(module.billingManager(), (ServiceFactory(module, 1).invoke() as adapter.BillingAdapter).manager)
        val orphan = ModuleContext(expo.modules.kotlin.AppContext(expo.modules.kotlin.AppContext.ReactHost(null)))
        // Kind 0 on a host without a React context fails with ModuleException code 17.
        assertEquals(17, (runCatching { ServiceFactory(orphan, 0).invoke() }.exceptionOrNull() as billing.ModuleException).code)
        val handlers = listOf(PurchaseUpdateHandler(null, null, null, null), PurchaseErrorHandler(null, null, null, null),
            UserChoiceBillingHandler(null, null, null, null), DeveloperProvidedBillingHandler(null, null, null, null),
            SubscriptionBillingIssueHandler(null, null, null, null), ConnectionStateHandler())
        fun handles(swap: Any? = null) = ListenerHandles(handlers[0] as PurchaseUpdateHandler, handlers[1] as PurchaseErrorHandler,
            handlers[2] as UserChoiceBillingHandler, handlers[3] as DeveloperProvidedBillingHandler, handlers[4] as SubscriptionBillingIssueHandler,
            (swap ?: handlers[5]) as ConnectionStateHandler)
        // ListenerHandles compare by their handlers. The same six instances give equal values and
        // hash codes, and one different ConnectionStateHandler makes them unequal.
        assertEquals(handles(), handles())
        assertEquals(handles().hashCode(), handles().hashCode())
        assertNotEquals(handles(), handles(ConnectionStateHandler()))
    }

    @Test
    fun sessionAndPreferenceTasks() = runBlocking {
        val update = OpenIapPurchaseUpdateListener { }
        val error = OpenIapPurchaseErrorListener { }
        val event = OpenIapConnectionStateListener { }
        manager.purchaseUpdateListeners.add(update)
        manager.purchaseErrorListeners.add(error)
        manager.connectionStateListeners.add(event)
        // A session registered on the manager with all flags set, so the test can check that
        // ending it undoes each one.
        val session = BillingSession(manager, update, error, event).apply { listenersAttached = true; connected.value = true; pendingRequest = "r" }
        // Ending the session removes its three listeners, clears both flags and drops the pending
        // request.
        assertEquals(true, endSessionTask(session)())
        assertTrue(manager.purchaseUpdateListeners.isEmpty() && manager.purchaseErrorListeners.isEmpty() && manager.connectionStateListeners.isEmpty())
        assertFalse(session.listenersAttached || session.connected.value)
        assertNull(session.pendingRequest)
        // With a client whose endConnection throws, the task rethrows, records the message as
        // lastError and leaves listenersAttached set.
        manager.swapClient(object : BillingClient(null, null, null) { override fun endConnection() = throw IllegalStateException("gone") })
        session.listenersAttached = true
        assertEquals("gone", runCatching { endSessionTask(session)() }.exceptionOrNull()?.message)
        assertTrue(session.lastError == "gone" && session.listenersAttached)
        val ctx = RuntimeEnvironment.getApplication()
        val prefs = ctx.getSharedPreferences("old", 0)
        prefs.edit().putString("a", "1").putString("b", "2").commit()
        val keys = mutableSetOf("a")
        // With a key set, only the listed keys are removed from the old preferences, and the set
        // is emptied.
        cleanUpTask(SharedPreferencesMigration(ctx, "old", lazyOf(prefs), keys))()
        assertEquals(setOf("b"), prefs.all.keys)
        assertTrue(keys.isEmpty())
        // With null keys, every entry is cleared and the preferences file is deleted.
        cleanUpTask(SharedPreferencesMigration(ctx, "old", lazyOf(prefs), null))()
        assertTrue(prefs.all.isEmpty())
        assertFalse(java.io.File(ctx.dataDir, "shared_prefs/old.xml").exists())
        // A proxy that is both preferences and editor. commit returns false and every other call
        // returns the proxy, so chained edits go through until the commit fails with IOException.
        val refusing = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(android.content.SharedPreferences::class.java,
            android.content.SharedPreferences.Editor::class.java)) { proxy, method, _ -> if (method.name == "commit") false else proxy }
        val failed = runCatching { cleanUpTask(SharedPreferencesMigration(ctx, "old", lazyOf(refusing as android.content.SharedPreferences), null))() }
        assertTrue(failed.exceptionOrNull() is java.io.IOException)
        assertEquals(42, delegateTask { 42 }())
        val order = mutableListOf<Int>()
        val holder = app.connection.ClientHolder()
        // Each coroutine adds its index, waits 20 ms and adds it again. Equal first two entries
        // show the second coroutine entered only after the first left the lock.
        List(2) { i -> launch(Dispatchers.Default) { holder.withClientLock(this) { order.add(i); delay(20); order.add(i) } } }.joinAll()
        assertEquals(order[0], order[1])
        val seen = listOf(PendingItem("p", "t1") to "p", PendingItem("p", "t2") to "p", PendingItem("q", "t3") to "q")
        // Of the two p items only the first, t1, is returned, along with t3 for q.
        assertEquals(listOf("t1", "t3"), (app.dispatch.DispatchTask(ArrayList(seen), 9, manager).invoke() as List<PendingItem>).map { it.purchaseToken })
        // A later call holding only a new q item returns an empty list.
        assertEquals(emptyList<Any>(), app.dispatch.DispatchTask(arrayListOf(PendingItem("q", "t4") to "q"), 9, manager).invoke())
    }
}
