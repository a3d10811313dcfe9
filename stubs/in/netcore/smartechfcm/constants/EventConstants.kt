// Stand-in for the push SDK's event constants (the SDK is not served by any registry).
package `in`.netcore.smartechfcm.constants

object EventConstants {
    const val PAYLOAD_KEY = "payload"
}
