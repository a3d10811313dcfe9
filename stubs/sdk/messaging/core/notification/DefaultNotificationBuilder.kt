// Stand-in for the push SDK's default notification builder (the SDK is not served by any registry).
package sdk.messaging.core.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import `in`.netcore.smartechfcm.core.PushCore
import sdk.messaging.core.notification.model.NotificationData

class DefaultNotificationBuilder : NotificationBuilder {
    override var notificationManager: NotificationManager? = null

    override fun createNotificationBuilder(context: Context, title: String, subtitle: String, message: String,
                                           tap: PendingIntent, data: NotificationData): NotificationCompat.Builder =
        PushCore.builder(context, data, title, message, tap).setSubText(subtitle.ifEmpty { null })
}
