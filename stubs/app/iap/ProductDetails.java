// Stand-in for the billing library's product entry, converted to a JS map by toMap().
package app.iap;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ProductDetails {
    public final String id;
    public final String offerToken;

    public ProductDetails(String id, String offerToken) {
        this.id = id;
        this.offerToken = offerToken;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("offerToken", offerToken);
        return map;
    }
}
