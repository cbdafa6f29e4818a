/*
 * Returns one of twenty-five unrelated values, chosen by the integer kind fixed at construction;
 * any other kind falls to a default branch. Callers hold an instance as a no-argument function and
 * call invoke. The class keeps no state beyond kind and caches nothing, so most branches build a
 * fresh object, thread or handler on every call. The branches cover a separator regex, empty maps,
 * reflective loading of the Expo modules provider and package list, key-code name tables, billing
 * error messages and disconnect errors, Android handlers and an IO coroutine scope. Kinds 10 and
 * 12 throw instead of returning.
 */
package app.support

import E7.q_2

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log

import com.facebook.react.bridge.ModuleSpec
import com.facebook.react.bridge.UiThreadUtil

import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModulesProvider
import expo.modules.notifications.notifications.channels.AndroidXNotificationsChannelsProvider

import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import app.iap.BillingResponseError
import app.iap.ApiNotSupportedError
import app.iap.DeveloperError
import app.iap.FeatureNotSupportedError
import app.iap.AlreadyPreparedError
import app.iap.PurchaseVerificationError
import app.iap.AlreadyOwnedError
import app.iap.ItemNotOwnedError
import app.iap.ItemUnavailableError
import app.iap.ActivityUnavailableError
import app.iap.NetworkError
import app.iap.PaymentNotAllowedError
import app.iap.ProductNotFoundError
import app.iap.PurchaseCancelledError
import app.iap.DeferredPaymentError
import app.iap.PurchaseFailedError
import app.iap.QueryProductError
import app.iap.RestoreFailedError
import app.iap.ServiceDisconnectedError
import app.iap.ServiceTimeoutError
import app.iap.BillingUnavailableError
import app.iap.SkuNotFoundError
import app.iap.UnknownBillingException
import app.iap.UserCancelledError
import app.iap.VerificationFailedError

// Shared factory: each value of [kind] selects an independent supplier.
class ProviderSupplier(val kind: Int) : () -> Any? {

    /**
     * Both arguments are ignored, so this constructor always produces kind 1, the empty-map
     * supplier.
     */
    constructor(owner: I1.d_2, config: I1.c_2) : this(1)

    /**
     * Kinds outside 0 to 24, negatives included, reach the else branch; for example
     * ProviderSupplier(7)() returns the key-name map, while ProviderSupplier(99)() takes the
     * default.
     */
    override fun invoke(): Any? = when (kind) {
        // Compiles a new Pattern on each call with the same expression as
        // BytesRange.separatorPattern, but this instance is not shared with that lazy one.
        0 -> Pattern.compile("[-/ ]")
        1 -> emptyMap<Any?, Any?>()
        2 ->
            try {
                // Looks up the public no-argument constructor by reflection. A missing class or
                // constructor, a failing constructor or a failed cast is caught below, so callers
                // of kind 2 must handle null.
                ExpoModulesPackageList::class.java.getConstructor().newInstance() as ModulesProvider
            } catch (exception: Exception) {
                Log.e(
                    "ExpoModulesHelper",
                    "Couldn't get expo modules list.",
                    exception
                )
                null
            }
        3 -> M.c_2(12)
        // Single-entry map from the module name to its view manager spec; a new map and spec are
        // built per call.
        4 -> mapOf(
            Pair(
                "DebuggingOverlay",
                ModuleSpec.viewManagerSpec(F2.b_2(14))
            )
        )
        5 -> UiThreadUtil.a()
        6 -> AndroidXNotificationsChannelsProvider.a()
        // Keys are Android KeyEvent codes, for example 29 for the A key and 7 for 0. Both 66 and
        // 23 map to "Enter", so a reverse lookup by name is ambiguous, and left and right
        // modifiers keep separate names.
        7 ->
            mapOf(
                *arrayOf(
                    Pair(
                        29,
                        "KeyA"
                    ),
                    Pair(
                        30,
                        "KeyB"
                    ),
                    Pair(
                        31,
                        "KeyC"
                    ),
                    Pair(32, "KeyD"),
                    Pair(33, "KeyE"),
                    Pair(34, "KeyF"),
                    Pair(35, "KeyG"),
                    Pair(36, "KeyH"),
                    Pair(37, "KeyI"),
                    Pair(38, "KeyJ"),
                    Pair(39, "KeyK"),
                    Pair(40, "KeyL"),
                    Pair(41, "KeyM"),
                    Pair(42, "KeyN"),
                    Pair(43, "KeyO"),
                    Pair(44, "KeyP"),
                    Pair(45, "KeyQ"),
                    Pair(46, "KeyR"),
                    Pair(47, "KeyS"),
                    Pair(48, "KeyT"),
                    Pair(49, "KeyU"),
                    Pair(50, "KeyV"),
                    Pair(51, "KeyW"),
                    Pair(52, "KeyX"),
                    Pair(53, "KeyY"),
                    Pair(54, "KeyZ"),
                    Pair(7, "Digit0"),
                    Pair(8, "Digit1"),
                    Pair(9, "Digit2"),
                    Pair(10, "Digit3"),
                    Pair(11, "Digit4"),
                    Pair(12, "Digit5"),
                    Pair(13, "Digit6"),
                    Pair(14, "Digit7"),
                    Pair(15, "Digit8"),
                    Pair(16, "Digit9"),
                    Pair(66, "Enter"),
                    Pair(62, "Space"),
                    Pair(61, "Tab"),
                    Pair(67, "Backspace"),
                    Pair(111, "Escape"),
                    Pair(59, "ShiftLeft"),
                    Pair(60, "ShiftRight"),
                    Pair(113, "ControlLeft"),
                    Pair(114, "ControlRight"),
                    Pair(57, "AltLeft"),
                    Pair(58, "AltRight"),
                    Pair(117, "MetaLeft"),
                    Pair(118, "MetaRight"),
                    Pair(19, "ArrowUp"),
                    Pair(20, "ArrowDown"),
                    Pair(21, "ArrowLeft"),
                    Pair(22, "ArrowRight"),
                    Pair(23, "Enter")
                )
            )
        // Unlike kind 7, left and right modifiers collapse to one name and 62 yields a literal
        // space. Letters and digits are absent, so looking them up returns null.
        8 ->
            mapOf(
                *arrayOf(
                    Pair(66, "Enter"),
                    Pair(23, "Enter"),
                    Pair(62, " "),
                    Pair(61, "Tab"),
                    Pair(67, "Backspace"),
                    Pair(111, "Escape"),
                    Pair(59, "Shift"),
                    Pair(60, "Shift"),
                    Pair(113, "Control"),
                    Pair(114, "Control"),
                    Pair(57, "Alt"),
                    Pair(58, "Alt"),
                    Pair(117, "Meta"),
                    Pair(118, "Meta"),
                    Pair(19, "ArrowUp"),
                    Pair(20, "ArrowDown"),
                    Pair(21, "ArrowLeft"),
                    Pair(22, "ArrowRight")
                )
            )
        // Same result as kind 1.
        9 -> emptyMap<Any?, Any?>()
        // Calling invoke on kind 10 or kind 12 never returns a value.
        10 -> throw IllegalStateException("CT type can't be obtain as KType")
        // Only returns the message text; nothing is logged here.
        11 -> "[RNScreens] ReactContext missing in onHostResume! This should not happen."
        12 -> throw IllegalStateException("Star projection doesn't have type")
        // Maps each billing error code to a user-facing message. Two of the keys are string
        // literals rather than CODE constants, and the already-prepared entry reuses that error's
        // own MESSAGE constant.
        13 ->
            mapOf(
                *arrayOf(
                    Pair(ProductNotFoundError.CODE, "Product not found"),
                    Pair(PurchaseFailedError.CODE, "Purchase failed"),
                    Pair(PurchaseCancelledError.CODE, "Purchase was cancelled by the user"),
                    Pair(DeferredPaymentError.CODE, "Purchase was deferred"),
                    Pair(NetworkError.CODE, "Network connection error"),
                    Pair(UnknownBillingException.CODE, "Unknown error"),
                    Pair("not-prepared", "Billing client not ready"),
                    Pair(AlreadyPreparedError.CODE, AlreadyPreparedError.MESSAGE),
                    Pair(QueryProductError.CODE, "Failed to query product"),
                    Pair("empty-sku-list", "SKU list cannot be empty"),
                    Pair(SkuNotFoundError.CODE, "SKU not found"),
                    Pair("sku-offer-mismatch", "SKU and offer token count mismatch"),
                    Pair(UserCancelledError.CODE, "User cancelled the operation"),
                    Pair(AlreadyOwnedError.CODE, "Item is already owned"),
                    Pair(ItemNotOwnedError.CODE, "Item is not owned"),
                    Pair(BillingUnavailableError.CODE, "Billing service is unavailable"),
                    Pair(ApiNotSupportedError.CODE, "Billing API version is not supported"),
                    Pair(ItemUnavailableError.CODE, "Requested product is not available for purchase"),
                    Pair(DeveloperError.CODE, "Invalid arguments provided to the API"),
                    Pair(FeatureNotSupportedError.CODE, "Requested feature is not supported by Play Store"),
                    Pair(ServiceDisconnectedError.CODE, "Play Store service is not connected"),
                    Pair(ServiceTimeoutError.CODE, "The request has reached the maximum timeout before billing service responds"),
                    Pair(PaymentNotAllowedError.CODE, "Payment not allowed"),
                    Pair(BillingResponseError.CODE, "Billing error"),
                    Pair(PurchaseVerificationError.CODE, "Purchase verification failed"),
                    Pair(VerificationFailedError.CODE, "Verification failed"),
                    Pair(RestoreFailedError.CODE, "Restore failed"),
                    Pair(ActivityUnavailableError.CODE, "Current activity is not available")
                )
            )
        // Kinds 14, 16, 17 and 18 build the same ServiceDisconnectedError type and differ only in message.
        14 -> ServiceDisconnectedError("Billing service disconnected")
        // Work posted to this handler runs on the main thread; a new Handler is made per call.
        15 -> Handler(Looper.getMainLooper())
        16 -> ServiceDisconnectedError("Billing connection failed")
        17 -> ServiceDisconnectedError("Billing connection ended")
        18 -> ServiceDisconnectedError("Billing client was replaced")
        // A constant value; nothing is evaluated.
        19 -> true
        20 -> q_2.a
        // Each call starts a new thread named FrescoAnimationWorker, and the returned Handler runs
        // posted work on that thread's looper.
        21 -> Handler(HandlerThread("FrescoAnimationWorker").apply { start() }.looper)
        22 -> t2.b_2()
        23 ->
            try {
                // Calls the static getPackageList method by reflection, which is why the receiver
                // passed to invoke is null.
                val list =
                    ExpoModulesPackageList::class.java.getMethod("getPackageList").invoke(null) as List<*>
                // Sorting by runtime class name gives a stable order independent of the generated
                // list. A null element makes the !! throw, which the catch below turns into an
                // empty list.
                list.sortedBy { it!!.javaClass.name }
            } catch (exception: Exception) {
                Log.e("ExpoModulesPackage", "Couldn't get expo package list.", exception)
                // When the package list can't be read, emptyList() is returned in place of a list
                // result.
                emptyList<Any?>()
            }
        // A new scope on the IO dispatcher is made per call; CoroutineScope adds its own Job, so
        // each caller owns cancelling what it launches.
        24 -> CoroutineScope(Dispatchers.IO)
        else -> z1.d_2()
    }
}
