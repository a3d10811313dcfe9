// Stand-in for the push SDK's HTTP methods (the SDK is not served by any registry).
package app.sdk.internal.network

enum class HttpMethod { GET, POST }
