// Stand-in for the push SDK's HTTP client (the SDK is not served by any registry).
package app.sdk.internal.network

import app.sdk.internal.network.model.ApiResponse
import app.sdk.internal.network.model.PushAmpResponse
import app.sdk.internal.network.model.RequestBuilder
import `in`.netcore.smartechfcm.logger.NCLogger
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

class NetworkRequestExecutor(private val request: RequestBuilder) {
    /** Sends the request; a failed one answers isSuccess false. */
    fun execute(): ApiResponse = try {
        val connection = URL(request.url).openConnection() as HttpURLConnection
        connection.requestMethod = request.httpMethod.name
        connection.connectTimeout = 10_000
        connection.readTimeout = 10_000
        val body = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        PushAmpResponse(JSONObject(body)).apply { isSuccess = connection.responseCode == 200 }
    } catch (e: Exception) {
        NCLogger.e("NetworkRequestExecutor", "${request.url}: $e")
        ApiResponse()
    }
}
