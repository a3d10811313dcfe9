// Stand-in for the push SDK's action-button kinds (the SDK is not served by any registry); value
// is the button's "aTyp".
package sdk.messaging.core.notification

enum class NotificationActionType(val value: Int) {
    NORMAL(1),
    COPY(2),
    REPLY(3),
    SNOOZE(4),
    DISMISS(5)
}
