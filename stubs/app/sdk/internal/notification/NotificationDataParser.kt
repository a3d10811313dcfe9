// Stand-in for the push SDK's payload parser under one of its package namings (the SDK is not
// served by any registry).
package app.sdk.internal.notification

import app.sdk.internal.notification.model.NotificationData
import `in`.netcore.smartechfcm.core.PushCore

class NotificationDataParser {
    fun parse(payload: String, sourceType: Int): NotificationData? = PushCore.parseInto(payload, sourceType, NotificationData())
}
