// Stand-in for the IAPKit verification server: answers POST /v1/purchase/verify on this machine from what it is sent.
package iapkit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks purchases only against knownTokens: a POST with a nonempty Bearer token gets store, sku
 * and validity back, others get 401, and bad or missing JSON fields 400.
 */
public final class IapkitServer implements AutoCloseable {
    private final HttpServer server;
    private final Set<String> knownTokens;

    /** Serves on a free loopback port; only the purchases in knownTokens (a google purchase token, or "userId:sku" for horizon) are valid. */
    public IapkitServer(Set<String> knownTokens) throws IOException {
        this.knownTokens = knownTokens;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/purchase/verify", this::verify);
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    private void verify(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        int status = 200;
        String answer;
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || auth == null || !auth.startsWith("Bearer ") || auth.length() == 7) {
                status = 401;
                answer = "{\"error\":\"unauthorized\"}";
            } else {
                JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONObject google = body.optJSONObject("google");
                String store = google != null ? "google" : "horizon";
                JSONObject section = google != null ? google : body.getJSONObject("horizon");
                // Horizon purchases are keyed userId:sku, so user u1 buying gold is u1:gold.
                String token = google != null ? google.getString("purchaseToken") : section.getString("userId") + ":" + section.getString("sku");
                boolean valid = knownTokens.contains(token);
                answer = new JSONObject().put("store", store).put("sku", section.getString("sku")).put("isValid", valid)
                        .put("state", valid ? "entitled" : "invalid").toString();
            }
        } catch (JSONException e) {
            status = 400;
            answer = "{\"error\":" + JSONObject.quote(e.getMessage()) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
