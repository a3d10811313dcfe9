// Stand-in for the push SDK's request description (the SDK is not served by any registry).
package app.sdk.internal.network.model

import app.sdk.internal.network.HttpMethod

class RequestBuilder private constructor(val httpMethod: HttpMethod, val url: String, val apiId: ApiId) {
    enum class ApiId { PUSH_AMPLIFICATION }

    class Builder {
        private var httpMethod = HttpMethod.GET
        private var baseUrl = ""
        private var endPoint = ""
        private var apiId = ApiId.PUSH_AMPLIFICATION

        fun setHttpMethod(method: HttpMethod) = apply { httpMethod = method }
        fun setBaseUrl(url: String) = apply { baseUrl = url }
        fun setEndPoint(path: String) = apply { endPoint = path }
        fun setApiId(id: ApiId) = apply { apiId = id }
        fun build() = RequestBuilder(httpMethod, baseUrl.trimEnd('/') + "/" + endPoint.trimStart('/'), apiId)
    }
}
