// Stand-in for the push SDK's database (the SDK is not served by any registry).
package app.sdk.internal.database

import android.content.Context
import `in`.netcore.smartechfcm.core.SMTDatabase

class AppDatabase private constructor(private val database: SMTDatabase) {
    fun getNotificationTable() = NotificationTable(database)

    companion object {
        @JvmField
        var instance: AppDatabase? = null

        fun create(context: Context) = AppDatabase(SMTDatabase.get(context))
    }
}
