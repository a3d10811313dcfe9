// Stand-in for the push SDK's delivery recorder (the SDK is not served by any registry).
package app.sdk.internal.common

import android.content.Context
import app.sdk.internal.notification.model.NotificationData
import `in`.netcore.smartechfcm.core.PushCore

class NotificationEventRecorder private constructor(private val context: Context) {
    fun recordNotification(messageId: String, payload: String, sourceType: Int, data: NotificationData) =
        PushCore.recordEvent(context, "notification_delivered", data, null, mapOf("source" to sourceType))

    companion object {
        @JvmField
        var instance: NotificationEventRecorder? = null

        @JvmStatic
        fun create(context: Context) = NotificationEventRecorder(context.applicationContext)
    }
}
