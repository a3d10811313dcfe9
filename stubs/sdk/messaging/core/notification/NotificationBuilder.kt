// Stand-in for the push SDK's notification builder (the SDK is not served by any registry).
package sdk.messaging.core.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import sdk.messaging.core.notification.model.NotificationData

interface NotificationBuilder {
    var notificationManager: NotificationManager?

    fun createNotificationBuilder(context: Context, title: String, subtitle: String, message: String,
                                  tap: PendingIntent, data: NotificationData): NotificationCompat.Builder
}
