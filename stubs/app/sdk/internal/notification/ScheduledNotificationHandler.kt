// Stand-in for the push SDK's scheduled-push handler under one of its package namings (the SDK is
// not served by any registry): each push waits in the store for the alarm that SMTAlarmService sets.
package app.sdk.internal.notification

import android.content.Context
import app.sdk.internal.notification.model.NotificationData
import `in`.netcore.smartechfcm.core.PushCore
import `in`.netcore.smartechfcm.core.SMTDatabase

class ScheduledNotificationHandler {
    fun parse(payload: String, sourceType: Int): NotificationData? = PushCore.parseInto(payload, sourceType, NotificationData())

    fun updateStatus(context: Context, messageId: String?, status: String) = SMTDatabase.get(context).updateStatus(messageId, status)

    /** Schedules each push that is not stored yet (one already due is shown at once); stored ones wait for their alarm. */
    fun scheduleNotifications(context: Context, payloads: ArrayList<String>, sourceType: Int, fromBoot: Boolean) {
        payloads.filter { SMTDatabase.get(context).find(parse(it, sourceType)?.trid) == null }
            .forEach { PushCore.handle(context, it, sourceType) }
    }
}
