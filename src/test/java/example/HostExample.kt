/*
 * Drives the billing module end to end under Robolectric, marking Play services as installed,
 * building the React and module contexts around a resumed activity, then making four calls in
 * order. Each call runs to completion and prints its resolve or reject line before the next
 * starts, so initConnection has settled before getStorefront and endConnection comes last.
 */
package example

import android.app.Activity
import android.content.pm.PackageInfo
import app.billing.ApiCallHandler
import app.billing.BillingConnectionState
import app.billing.ModuleContext
import app.billing.initConnection
import app.services.ServiceVersion
import bridge.CallPromise
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.AppContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Plays the React Native host: builds the billing module as the app does and calls it with promises. */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // The device has Play services; the store behind the client is the stand-in, which answers unpaid.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.google.android.gms"
            // The version equals ServiceVersion.REQUIRED, so an availability check against that
            // minimum passes exactly.
            longVersionCode = ServiceVersion.REQUIRED.toLong()
        })
        val appContext = AppContext(AppContext.ReactHost(ReactApplicationContext(app)))
        // setup() takes the activity through create, start and resume before it is set as current.
        appContext.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val module = ModuleContext(appContext)
        val state = BillingConnectionState(module)
        // initConnection gives a coroutine block that settles the promise, and it runs on the
        // module's own scope.
        call("initConnection") { module.scope.launch(block = initConnection(state, null, it)) }
        // A new ApiCallHandler per call, with the promise as the only element of the argument
        // array.
        call("getStorefront") { ApiCallHandler(module, 2).invoke(arrayOf<Any>(it)) }
        call("openRedeemOfferCodeAndroid") { ApiCallHandler(module, 1).invoke(arrayOf<Any>(it)) }
        call("endConnection") { ApiCallHandler(module, 0).invoke(arrayOf<Any>(it)) }
    }

    /**
     * runBlocking holds the test thread until this call's promise settles or the timeout fires.
     * CompletableDeferred keeps only the first resolve or reject, since later complete calls are
     * ignored. If neither comes within 20,000 ms, withTimeout throws and the test fails.
     */
    private fun call(name: String, start: (CallPromise) -> Unit) = runBlocking {
        val line = CompletableDeferred<String>()
        start(object : CallPromise {
            override fun resolve(value: Any?) {
                line.complete("$name resolved: $value")
            }

            override fun reject(code: String, message: String?, cause: Throwable?) {
                line.complete("$name rejected: $code ($message)")
            }
        })
        println(withTimeout(20_000) { line.await() })
    }
}
