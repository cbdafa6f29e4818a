/*
 * Sends purchase data to a verification server and returns its JSON answer as a map.
 * verifyWithIapkit reads the store map through TelnoLio.parseStoreData and builds a JSON body from
 * the sections present. It then hands that body, with the API key as a bearer Authorization
 * header, to executeApiRequest. executeApiRequest opens one HttpURLConnection on the base URL plus
 * the path and disconnects it on every exit.
 */
package app.iap

import app.telnolio.TelnoLio
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

data class GoogleStoreData(val accessToken: String, val isSub: Boolean?, val packageName: String, val purchaseToken: String, val sku: String)

data class HorizonStoreData(val accessToken: String, val sku: String, val userId: String)

data class StoreData(val google: GoogleStoreData?, val horizon: HorizonStoreData?)

enum class VerificationProvider { Iapkit, None }

/** [store] holds the "google" and "horizon" sections that TelnoLio.parseStoreData reads. */
data class IapkitParams(val apiKey: String, val store: Map<String, Any>)

data class VerificationRequest(val provider: VerificationProvider, val iapkit: IapkitParams?)

data class VerificationResult(val iapkit: Map<String, Any?>, val provider: VerificationProvider)

data class ApiRequest(val method: String, val path: String, val body: String?, val headers: Map<String, String>)

/** The IAPKit server's base URL; the system property iapkit.baseUrl sets it, and it defaults to this machine. */
val iapkitBaseUrl: String get() = System.getProperty("iapkit.baseUrl", "http://localhost:8787")

/**
 * Sections absent from the store data are left out of the body, so data with only google posts
 * just that section.
 */
fun verifyWithIapkit(params: IapkitParams): Map<String, Any?> {
    val store = TelnoLio.parseStoreData(params.store)
    val body = JSONObject()
    store.google?.let {
        body.put("google", JSONObject(mapOf("sku" to it.sku, "purchaseToken" to it.purchaseToken, "packageName" to it.packageName, "accessToken" to it.accessToken, "isSub" to it.isSub)))
    }
    store.horizon?.let { body.put("horizon", JSONObject(mapOf("sku" to it.sku, "userId" to it.userId, "accessToken" to it.accessToken))) }
    /**
     * The API key travels only in the Authorization header, never in the body or the URL.
     */
    return executeApiRequest(ApiRequest("POST", "/v1/purchase/verify", body.toString(), mapOf("Authorization" to "Bearer ${params.apiKey}")))
}

/** Sends [request] to the IAPKit server and returns its JSON answer; an HTTP error fails the verification. */
fun executeApiRequest(request: ApiRequest): Map<String, Any?> {
    val connection = URL(iapkitBaseUrl + request.path).openConnection() as HttpURLConnection
    try {
        connection.requestMethod = request.method
        request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
        if (request.body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(request.body.toByteArray()) }
        }
        val status = connection.responseCode
        // A status of 400 or more reads the error stream, which can be null, giving empty text.
        // For example, a 401 with no body throws PurchaseVerificationError whose message ends
        // "401: ".
        val stream = if (status < 400) connection.inputStream else connection.errorStream
        val text = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
        if (status >= 400) throw PurchaseVerificationError("IAPKit answered $status: $text")
        val json = JSONObject(text)
        // Only top-level keys are copied, so nested objects stay JSONObject or JSONArray values;
        // an empty or non-JSON success body makes JSONObject throw JSONException.
        return json.keys().asSequence().associateWith { json.get(it) }
    } finally {
        connection.disconnect()
    }
}
