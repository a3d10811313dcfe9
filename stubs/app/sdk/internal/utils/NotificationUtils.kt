// Stand-in for the push SDK's helpers (the SDK is not served by any registry).
package app.sdk.internal.utils

import android.content.Context
import `in`.netcore.smartechfcm.core.SMTDatabase

class NotificationUtils {
    companion object {
        /** The notification id that the pushes of one collapse key share. */
        fun getNotificationId(context: Context, collapseKey: String): Int =
            SMTDatabase.get(context).query("SELECT * FROM ${SMTDatabase.NOTIFICATIONS} WHERE collapse_key = ? ORDER BY notification_id LIMIT 1", collapseKey)
                .firstOrNull()?.notificationId ?: ((collapseKey.hashCode() and 0x7fffffff) or 1)
    }
}
