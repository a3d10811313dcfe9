// Stand-in for the push SDK's push types (the SDK is not served by any registry); value is the
// payload's "type". The inbox names it SMTInboxNotificationType and reads the same value as type.
package sdk.messaging.core.notification

enum class NotificationType(val value: String) {
    SIMPLE("simple"),
    BIG_IMAGE("bigimage"),
    CAROUSEL_PORTRAIT("carousel_portrait"),
    CAROUSEL_LANDSCAPE("carousel_landscape"),
    AUDIO("audio"),
    GIF("gif");

    val type: String get() = value
}
