// Stand-in for the push SDK's notification store (the SDK is not served by any registry): pushes
// are stored with status "p", to be shown by the handler.
package app.sdk.internal.database

import android.content.Context
import app.sdk.internal.notification.model.NotificationData
import `in`.netcore.smartechfcm.core.PushCore
import `in`.netcore.smartechfcm.core.SMTDatabase
import java.lang.ref.WeakReference

class NotificationDbHelper(private val context: WeakReference<Context>) {
    private fun database() = SMTDatabase.get(context.get()!!)

    /** True when a push of this id, or of this duplicate-check key, is stored. */
    fun isNotificationPresent(messageId: String, duplicateCheckKey: String?): Boolean =
        database().find(messageId) != null || (duplicateCheckKey != null && database().query(
            "SELECT * FROM ${SMTDatabase.NOTIFICATIONS}").any { it.duplicateCheckKey == duplicateCheckKey })

    fun insertCollapsibleNotification(messageId: String, payload: String, sourceType: Int, data: NotificationData) {
        database().insert(data, payload, sourceType, "p")
    }

    fun insertNotification(messageId: String, payload: String, sourceType: Int) {
        PushCore.parse(payload, sourceType)?.let { database().insert(it, payload, sourceType, "p") }
    }

    companion object {
        @JvmField
        var instance: NotificationDbHelper? = null

        @JvmField
        var appDatabase: AppDatabase? = null
    }
}
