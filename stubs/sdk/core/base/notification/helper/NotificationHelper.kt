// Stand-in for the push SDK's audio-push notification (the SDK is not served by any registry): the
// player's notification with its play/pause and close buttons, which start the app's SMTMusicService
// with a copy of the push whose action is the button's.
package sdk.core.base.notification.helper

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import `in`.netcore.smartechfcm.core.PushCore
import sdk.core.base.notification.model.NotificationData

class NotificationHelper private constructor() {

    fun cancelNotification(context: Context, data: NotificationData) = PushCore.cancel(context, data.notificationId)

    fun buildNotification(context: Context, data: NotificationData, sticky: Boolean): Notification {
        val tap = Bundle().apply {
            putString("type", data.notificationType)
            putParcelable("notificationParcel", data)
        }
        val tapIntent = PendingIntent.getBroadcast(context, data.notificationId,
            Intent().setClassName(context, PushCore.ACTION_RECEIVER).putExtras(tap),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        return PushCore.builder(context, data, data.title, if (data.playing) "Playing" else data.message, tapIntent)
            .setOngoing(data.playing || sticky)
            .addAction(0, if (data.playing) "Pause" else "Play", serviceIntent(context, data, "ACTION_PLAY_PAUSE", 1))
            .addAction(0, "Close", serviceIntent(context, data, "ACTION_CLOSE", 2))
            .build()
    }

    /** A dismissed audio push closes its player. */
    fun handleExtras(extras: Bundle, context: Context, sticky: Boolean) {
        val data = extras.getParcelable<NotificationData>("notificationParcel") ?: return
        context.startService(intent(context, data, "ACTION_CLOSE"))
    }

    private fun intent(context: Context, data: NotificationData, action: String): Intent =
        Intent().setClassName(context, PushCore.MUSIC_SERVICE).putExtra("notificationParcel", PushCore.copy(data, action))

    private fun serviceIntent(context: Context, data: NotificationData, action: String, code: Int): PendingIntent =
        PendingIntent.getService(context, data.notificationId * 10 + code, intent(context, data, action),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    companion object {
        private val instance = NotificationHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
