/*
 * Reacts to the billing service dropping its connection by logging a warning under the "ExpoIap"
 * tag; it does not reconnect, so the connection has to be initialized again.
 */
package app.billing;

import android.util.Log;

import app.iap.BillingLog;
import dev.hyo.openiap.listener.OpenIapConnectionStateListener;

import java.util.Set;

public final class ConnectionStateHandler implements OpenIapConnectionStateListener {
    @Override // dev.hyo.openiap.listener.OpenIapConnectionStateListener
    public final void onBillingServiceDisconnected() {
        Set keys = BillingLog.keys;
        Log.w("ExpoIap", "billing service disconnected; connection must be re-initialized");
    }
}
