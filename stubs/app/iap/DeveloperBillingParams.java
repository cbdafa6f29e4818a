// Stand-in for the billing library's developer-provided billing details.
package app.iap;

import java.util.ArrayList;

/**
 * Holds the transaction token, link, original transaction id and products as passed.
 */
public final class DeveloperBillingParams {
    public final String externalTransactionToken;
    public final String linkUri;
    public final String originalExternalTransactionId;
    public final ArrayList<ProductDetails> products;

    public DeveloperBillingParams(String externalTransactionToken, String linkUri, String originalExternalTransactionId, ArrayList<ProductDetails> products) {
        this.externalTransactionToken = externalTransactionToken;
        this.linkUri = linkUri;
        this.originalExternalTransactionId = originalExternalTransactionId;
        this.products = products;
    }
}
