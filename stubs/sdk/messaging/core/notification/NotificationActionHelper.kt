// Stand-in for the push SDK's tap and dismiss handling (the SDK is not served by any registry).
package sdk.messaging.core.notification

import android.content.Context
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.content.Intent
import `in`.netcore.smartechfcm.core.PushCore
import `in`.netcore.smartechfcm.core.SMTDatabase
import sdk.messaging.core.notification.model.NotificationData

class NotificationActionHelper {

    /** A push swiped away: recorded as dismissed; an audio push also stops its player. */
    fun handleDeleteAction(context: Context?, extras: Bundle) {
        context ?: return
        val data = extras.getParcelable<NotificationData>("notificationParcel") ?: return
        PushCore.recordEvent(context, "notification_dismissed", data, null)
        broadcastEvent(context, extras, "com.gardatra.EVENT_PN_DISMISSED")
        if (data.notificationType == NotificationType.AUDIO.value) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.gardatra.AUDIO_NOTIF_DISMISS").putExtras(extras))
        }
    }

    /** A tap on a carousel push opens the push's deep link. */
    fun handleCarouselClick(context: Context, bundle: Bundle) {
        broadcastClickEvent(context, bundle, "com.gardatra.EVENT_PN_CLICKED")
        PushCore.click(context, bundle)
    }

    fun broadcastClickEvent(context: Context, bundle: Bundle, action: String) = broadcastEvent(context, bundle, action)

    /** Takes a tapped push out of the tray unless it is sticky. */
    fun finishClickHandling(context: Context, bundle: Bundle) {
        if (bundle.getBoolean("stickyEnabled", false)) return
        bundle.getParcelable<NotificationData>("notificationParcel")?.let { cancelNotification(context, it.notificationId) }
    }

    fun clearClickedNotification(context: Context, notificationId: Int, bundle: Bundle) {
        bundle.getParcelable<NotificationData>("notificationParcel")?.let { SMTDatabase.get(context).updateStatus(it.trid, "c") }
        finishClickHandling(context, bundle)
    }

    fun broadcastEvent(context: Context, bundle: Bundle, action: String) = PushCore.broadcastEvent(context, bundle, action)

    fun cancelNotification(context: Context, notificationId: Int) = PushCore.cancel(context, notificationId)
}
