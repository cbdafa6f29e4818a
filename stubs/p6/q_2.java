// Stand-in for the billing library's developer-provided billing details.
package p6;

import java.util.ArrayList;

public final class q_2 {
    public final String a;
    public final String b;
    public final String c;
    public final ArrayList<r_2> d;

    public q_2(String externalTransactionToken, String linkUri, String originalExternalTransactionId, ArrayList<r_2> products) {
        this.a = externalTransactionToken;
        this.b = linkUri;
        this.c = originalExternalTransactionId;
        this.d = products;
    }
}
