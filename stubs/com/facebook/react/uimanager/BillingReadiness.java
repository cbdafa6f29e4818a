// Stand-in for the billing readiness helper: fails when the client is not ready.
package com.facebook.react.uimanager;

import app.iap.StorefrontHelper;
import app.iap.ServiceDisconnectedError;
import com.android.billingclient.api.BillingClient;

public final class BillingReadiness {
    public static void ensureReady(BillingClient client, StorefrontHelper helper, boolean refresh) throws ServiceDisconnectedError {
        if (!client.isReady()) {
            throw new ServiceDisconnectedError(null);
        }
    }
}
