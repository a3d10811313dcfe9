// Stand-in for the push SDK's log level under one of its package namings (the SDK is not served by
// any registry); NetcoreSDK.setDebugLevel sets it.
package app.sdk.internal.logging

object SdkLogger {
    @JvmField
    var logLevel = android.util.Log.WARN
}
