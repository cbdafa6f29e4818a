/*
 * Connects to the Play Billing client and turns its callback answers into suspending results.
 * BillingManager holds the current client, the pending connection flow and a generation counter,
 * which endConnection and completeFlow change under lock. awaitResult, ConsumeFlow and
 * StorefrontHelper each wait on a continuation or deferred that the client's callback settles.
 * When the code is not OK, billingErrorOf maps it to an error. Events go out through the six
 * listener sets. buildClient attaches the choice and developer-billing callbacks only when the
 * config asks for them.
 */
package app.iap

import android.app.Activity
import android.content.Context
import android.util.Log
import app.billing.purchase
import app.dispatch.DispatchTask
import app.support.ProviderSupplier
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchaseTokenParams
import dev.hyo.openiap.listener.OpenIapConnectionStateListener
import dev.hyo.openiap.listener.OpenIapDeveloperProvidedBillingListener
import dev.hyo.openiap.listener.OpenIapPurchaseErrorListener
import dev.hyo.openiap.listener.OpenIapPurchaseUpdateListener
import dev.hyo.openiap.listener.OpenIapSubscriptionBillingIssueListener
import dev.hyo.openiap.listener.OpenIapUserChoiceBillingListener
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Runs one store call and returns its value, or throws the error of its response code. */
suspend fun awaitResult(call: (BillingClient.ResultListener) -> Unit): Any? = suspendCancellableCoroutine { continuation ->
    call { code, value ->
        if (code == BillingClient.OK) continuation.resume(value) else continuation.resumeWithException(billingErrorOf(code))
    }
}

/**
 * Mode and presentation are what buildClient reads to decide which callbacks to attach.
 */
data class BillingFlowConfig(val mode: BillingMode, val features: Set<BillingOption>, val presentation: BillingPresentation)

/**
 * The union collapses duplicates, and a null extra leaves base unchanged. For example,
 * {UserChoiceBilling} plus [UserChoiceBilling, AlternativeBillingOnly] gives both options once.
 */
fun mergeFeatures(base: Set<BillingOption>, extra: Collection<BillingOption>?): Set<BillingOption> = base + extra.orEmpty()

/** One connection attempt; callers that arrive while it runs wait on [result]. */
class PurchaseFlow(val generation: Int, val config: BillingFlowConfig, val baseFeatures: Set<BillingOption>) {
    /**
     * Later complete calls do nothing, so whichever of completeFlow or endConnection settles it
     * first decides what waiters see.
     */
    val result = CompletableDeferred<Boolean>()
    val completion get() = result
}

data class FlowAcquisition(val flow: PurchaseFlow, val isNew: Boolean)

object BillingLog {
    /** Tags that have logged an error. */
    @JvmField
    val keys: MutableSet<String> = ConcurrentHashMap.newKeySet()

    @JvmStatic
    fun error(message: String, tag: String) {
        // The tag is recorded before logging and is also the Android log tag; the set keeps each
        // tag once, however often it errors.
        keys.add(tag)
        Log.e(tag, message)
    }
}

/** Waiters on a client's answers, failed when the client is replaced. */
class ClientListeners {
    private val waiters = HashMap<BillingClient, MutableList<CompletableDeferred<Any?>>>()

    @Synchronized
    fun attach(client: BillingClient, waiter: CompletableDeferred<Any?>) {
        waiters.getOrPut(client) { ArrayList() }.add(waiter)
    }

    @Synchronized
    fun remove(client: BillingClient, waiter: CompletableDeferred<Any?>) {
        waiters[client]?.remove(waiter)
    }

    /**
     * Removes the client's whole list and returns one action per waiter instead of completing
     * them, so the caller can run the completions after the monitor is released. The supplier is
     * invoked inside each action, once per waiter.
     */
    @Synchronized
    fun detach(client: BillingClient, error: ProviderSupplier): List<() -> Unit> =
        waiters.remove(client).orEmpty().map { waiter -> { waiter.completeExceptionally(error.invoke() as Throwable) } }
}

fun interface TokenCall {
    fun start(result: CompletableDeferred<Any?>)
}

/**
 * Consumes the purchase and completes with the token the store returns, or with the mapped error.
 */
class PrimaryTokenCall(private val client: BillingClient, private val params: PurchaseTokenParams, private val kind: Int) : TokenCall {
    override fun start(result: CompletableDeferred<Any?>) = client.consumeAsync(params) { code, token ->
        if (code == BillingClient.OK) result.complete(token) else result.completeExceptionally(billingErrorOf(code))
    }
}

class SecondaryTokenCall(private val client: BillingClient, private val params: PurchaseTokenParams, private val kind: Int) : TokenCall {
    override fun start(result: CompletableDeferred<Any?>) = client.acknowledgePurchase(params) { code, _ ->
        if (code == BillingClient.OK) result.complete(true) else result.completeExceptionally(billingErrorOf(code))
    }
}

/** Runs consume and acknowledge calls, keeping each in flight per client so that they can be failed. */
class ConsumeFlow {
    private val pending = ConcurrentHashMap<BillingClient, MutableSet<CompletableDeferred<Any?>>>()

    suspend fun execute(client: BillingClient, call: TokenCall): Any? {
        val result = CompletableDeferred<Any?>()
        // Registered before the call starts, so failPending reaches it even if the store never
        // calls back.
        pending.getOrPut(client) { ConcurrentHashMap.newKeySet() }.add(result)
        try {
            call.start(result)
            return result.await()
        } finally {
            // Runs on every exit: answer, error or cancellation. If failPending already took the
            // whole set, this finds nothing.
            pending[client]?.remove(result)
        }
    }

    fun failPending(client: BillingClient, error: Throwable) {
        // Takes the set out first, so calls that start afterwards get a fresh set and are not
        // failed by this.
        pending.remove(client)?.forEach { it.completeExceptionally(error) }
    }
}

class StorefrontHelper(private val manager: BillingManager) {
    suspend fun getStorefront(client: BillingClient, isReady: () -> Boolean): String {
        // Attached to clientListeners so that detach can fail it if the client is replaced before
        // it answers.
        val waiter = CompletableDeferred<Any?>()
        manager.clientListeners.attach(client, waiter)
        try {
            client.getBillingConfigAsync { code, country ->
                when {
                    // Checked first: an answer that arrives after the manager stopped being ready
                    // fails with NotConnectedError, even when the code is OK.
                    !isReady() -> waiter.completeExceptionally(NotConnectedError)
                    code == BillingClient.OK -> waiter.complete(country)
                    else -> waiter.completeExceptionally(billingErrorOf(code))
                }
            }
            return waiter.await() as String
        } finally {
            manager.clientListeners.remove(client, waiter)
        }
    }
}

/** Owns the Play Billing client, its connection flow and the listeners of the billing events. */
class BillingManager(val context: Context) {
    val lock = Any()
    var client: BillingClient? = null
        private set
    val billingClient: BillingClient? get() = client
    var pendingFlow: PurchaseFlow? = null
    var generation = 0
        private set
    var features: Set<BillingOption> = emptySet()
    var activityRef: WeakReference<Activity>? = null
    val activity: Activity? get() = context as? Activity
    val clientListeners = ClientListeners()
    val consumeFlow = ConsumeFlow()
    val billingHelper = StorefrontHelper(this)

    @JvmField val purchaseUpdateListeners = CopyOnWriteArraySet<OpenIapPurchaseUpdateListener>()
    @JvmField val purchaseErrorListeners = CopyOnWriteArraySet<OpenIapPurchaseErrorListener>()
    @JvmField val userChoiceBillingListeners = CopyOnWriteArraySet<OpenIapUserChoiceBillingListener>()
    @JvmField val developerProvidedBillingListeners = CopyOnWriteArraySet<OpenIapDeveloperProvidedBillingListener>()
    @JvmField val subscriptionBillingIssueListeners = CopyOnWriteArraySet<OpenIapSubscriptionBillingIssueListener>()
    @JvmField val connectionStateListeners = CopyOnWriteArraySet<OpenIapConnectionStateListener>()
    @JvmField val seenProductIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    fun removePurchaseUpdateListener(listener: OpenIapPurchaseUpdateListener?) = purchaseUpdateListeners.remove(listener)

    fun removePurchaseErrorListener(listener: OpenIapPurchaseErrorListener?) = purchaseErrorListeners.remove(listener)

    fun emitError(error: Throwable) = purchaseErrorListeners.forEach { it.onPurchaseError(error) }

    fun swapClient(newClient: BillingClient): BillingClient? = client.also { client = newClient }

    fun failPending(client: BillingClient, error: Throwable) = consumeFlow.failPending(client, error)

    suspend fun init(params: PurchaseParams?): Boolean = purchase(this, params)

    /** Ends the connection; flows started before it no longer attach their client. */
    suspend fun endConnection(): Boolean {
        // The counter bump, settling the waiting flow with false and taking the client form one
        // step under lock, so completeFlow, which takes the same lock, cannot interleave with
        // them.
        val ended = synchronized(lock) {
            generation++
            pendingFlow?.result?.complete(false)
            pendingFlow = null
            client.also { client = null }
        }
        // Runs outside the lock. With no client, as on a second call, nothing is ended, yet
        // generation still rises and the result is true.
        if (ended != null) {
            failPending(ended, ProviderSupplier(17).invoke() as Throwable)
            ended.endConnection()
        }
        return true
    }

    /** Subscriptions among [productIds] that the user owns. */
    suspend fun queryItems(productIds: List<*>): Collection<Map<String, Any?>> {
        val client = client ?: throw NotConnectedError
        val purchases = awaitResult { client.queryPurchasesAsync(ProductType.Subs.value, it) } as List<Map<String, Any?>>
        // Matching is by equality on productId, and unowned ids are simply absent, so an empty id
        // list gives an empty result.
        return purchases.filter { it["productId"] in productIds }
    }

    companion object {
        @JvmStatic
        fun completeFlow(manager: BillingManager, flow: PurchaseFlow, client: BillingClient?, connected: Boolean) {
            synchronized(manager.lock) {
                // pendingFlow is cleared only if it is still this flow, so a newer flow stays in
                // place. The result is completed either way, and a flow already settled false by
                // endConnection keeps false.
                if (manager.pendingFlow === flow) {
                    manager.pendingFlow = null
                }
            }
            flow.result.complete(connected)
        }

        @JvmStatic
        fun buildClient(manager: BillingManager, config: BillingFlowConfig, generation: Int): BillingClient =
            BillingClient(
                manager.context,
                if (config.mode == BillingMode.UserChoice) {
                    // Attached only in UserChoice mode. The ids are wrapped as ProductDetails with
                    // a null second value and sent through DispatchTask kind 10.
                    BillingClient.ChoiceListener { token, products ->
                        DispatchTask(manager, 10, UserChoiceDetails(token, products, ArrayList(products.map { ProductDetails(it, null) }), null)).invoke()
                    }
                } else {
                    null
                },
                if (config.presentation == BillingPresentation.DeveloperRendered) {
                    // Attached only for DeveloperRendered presentation; sent through DispatchTask
                    // kind 8.
                    BillingClient.DeveloperBillingListener { token, link, products ->
                        DispatchTask(manager, 8, DeveloperBillingParams(token, link, null, ArrayList(products.map { ProductDetails(it, null) }))).invoke()
                    }
                } else {
                    null
                },
            )
    }
}
