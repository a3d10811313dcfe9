// Stand-in for the push SDK's response (the SDK is not served by any registry).
package app.sdk.internal.network.model

open class ApiResponse {
    @JvmField
    var isSuccess = false
}
