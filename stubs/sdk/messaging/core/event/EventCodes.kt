// Stand-in for the push SDK's event codes (the SDK is not served by any registry).
package sdk.messaging.core.event

object EventCodes {
    private val names = mapOf(19 to "notification_reply")

    @JvmStatic
    fun forCode(code: Int): String = names[code] ?: "event_$code"
}
