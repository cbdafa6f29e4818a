// Stand-in for the renamed billing readiness helper: fails when the client is not ready.
package com.facebook.react.uimanager;

import app.iap.StorefrontHelper;
import app.iap.ServiceDisconnectedError;
import com.android.billingclient.api.BillingClient;

public final class A_2 {
    public static void u(BillingClient client, StorefrontHelper helper, boolean refresh) throws ServiceDisconnectedError {
        if (!client.isReady()) {
            throw new ServiceDisconnectedError(null);
        }
    }
}
