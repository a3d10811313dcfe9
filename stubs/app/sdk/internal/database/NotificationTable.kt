// Stand-in for the push SDK's notification table (the SDK is not served by any registry): the core
// replacement's table.
package app.sdk.internal.database

import android.database.Cursor
import `in`.netcore.smartechfcm.core.SMTDatabase

class NotificationTable(private val database: SMTDatabase) {
    @JvmField val tableName = SMTDatabase.NOTIFICATIONS
    @JvmField val collapseKeyColumn = "collapse_key"
    @JvmField val timestampColumn = "received"
    @JvmField val sourceColumn = "source"
    @JvmField val payloadColumn = "payload"
    @JvmField val notificationIdColumn = "notification_id"

    fun executeQuery(sql: String): Cursor = database.rawQuery(sql)
}
