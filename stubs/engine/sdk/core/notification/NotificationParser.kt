// Stand-in for the push SDK's payload parser under one of its package namings (the SDK is not
// served by any registry).
package engine.sdk.core.notification

import android.content.Context
import engine.sdk.core.notification.model.NotificationData
import `in`.netcore.smartechfcm.core.PushCore
import `in`.netcore.smartechfcm.core.SMTDatabase

class NotificationParser {
    fun parse(payload: String, sourceType: Int): NotificationData? = PushCore.parse(payload, sourceType)

    fun updateStatus(context: Context, notificationId: Int, status: String) = SMTDatabase.get(context).updateStatus(notificationId, status)
}
