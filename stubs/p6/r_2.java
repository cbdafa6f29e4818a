// Stand-in for the billing library's product entry, converted to a JS map by a().
package p6;

import java.util.LinkedHashMap;
import java.util.Map;

public final class r_2 {
    public final String id;
    public final String offerToken;

    public r_2(String id, String offerToken) {
        this.id = id;
        this.offerToken = offerToken;
    }

    public Map<String, Object> a() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("offerToken", offerToken);
        return map;
    }
}
