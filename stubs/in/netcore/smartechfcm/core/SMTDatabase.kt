// Stand-in for the push SDK's storage (the SDK is not served by any registry): the notification
// table that pushes, scheduled pushes and the app inbox share, and the table of tracked events.
package `in`.netcore.smartechfcm.core

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import engine.sdk.core.notification.model.NotificationData
import org.json.JSONObject

class SMTDatabase private constructor(private val context: Context) :
    SQLiteOpenHelper(context, "smt_push.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $NOTIFICATIONS (notification_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " trid TEXT UNIQUE, payload TEXT, source TEXT, status TEXT, collapse_key TEXT," +
                " scheduled_date TEXT, type TEXT, category TEXT, received INTEGER)"
        )
        db.execSQL("CREATE TABLE $EVENTS (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, payload TEXT, time INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Stores a push once per trid and returns its notification id. */
    fun insert(data: NotificationData, payload: String, source: Int, status: String): Int {
        find(data.trid)?.let { return it.notificationId }
        val values = ContentValues().apply {
            put("trid", data.trid)
            put("payload", payload)
            put("source", source.toString())
            put("status", status)
            put("collapse_key", data.collapseKey)
            put("scheduled_date", data.scheduledPnDate)
            put("type", data.notificationType)
            put("category", data.pnCategory)
            put("received", System.currentTimeMillis())
        }
        return writableDatabase.insert(NOTIFICATIONS, null, values).toInt()
    }

    /** The stored push of this trid with its id, status and scheduled date, or null. */
    fun find(trid: String?): NotificationData? =
        query("SELECT * FROM $NOTIFICATIONS WHERE trid = ?", trid ?: "").firstOrNull()

    fun status(trid: String?): String? =
        readableDatabase.rawQuery("SELECT status FROM $NOTIFICATIONS WHERE trid = ?", arrayOf(trid ?: "")).use {
            if (it.moveToFirst()) it.getString(0) else null
        }

    fun updateStatus(trid: String?, status: String) {
        writableDatabase.update(NOTIFICATIONS, ContentValues().apply { put("status", status) }, "trid = ?", arrayOf(trid ?: ""))
    }

    fun updateStatus(notificationId: Int, status: String) {
        writableDatabase.update(NOTIFICATIONS, ContentValues().apply { put("status", status) },
            "notification_id = ?", arrayOf(notificationId.toString()))
    }

    fun updateScheduled(trid: String?, date: String, status: String) {
        writableDatabase.update(NOTIFICATIONS, ContentValues().apply {
            put("status", status)
            put("scheduled_date", date)
        }, "trid = ?", arrayOf(trid ?: ""))
    }

    /** The stored pushes that a SELECT on the notification table returns, parsed again from their payloads. */
    fun query(sql: String, vararg args: String): List<NotificationData> =
        readableDatabase.rawQuery(sql, args).use { cursor ->
            val list = ArrayList<NotificationData>()
            while (cursor.moveToNext()) {
                val payload = cursor.getString(cursor.getColumnIndexOrThrow("payload"))
                val data = PushCore.parse(payload, cursor.getString(cursor.getColumnIndexOrThrow("source")).toInt())
                    ?: continue
                data.notificationId = cursor.getInt(cursor.getColumnIndexOrThrow("notification_id"))
                data.status = cursor.getString(cursor.getColumnIndexOrThrow("status"))
                cursor.getString(cursor.getColumnIndexOrThrow("scheduled_date"))?.let { data.scheduledPnDate = it }
                list.add(data)
            }
            list
        }

    fun rawQuery(sql: String): Cursor = readableDatabase.rawQuery(sql, null)

    fun recordEvent(name: String, payload: JSONObject) {
        writableDatabase.insert(EVENTS, null, ContentValues().apply {
            put("name", name)
            put("payload", payload.toString())
            put("time", System.currentTimeMillis())
        })
    }

    /** Names of the recorded events, oldest first. */
    fun eventNames(): List<String> = readableDatabase.rawQuery("SELECT name FROM $EVENTS ORDER BY id", null).use {
        val names = ArrayList<String>()
        while (it.moveToNext()) names.add(it.getString(0))
        names
    }

    companion object {
        const val NOTIFICATIONS = "notifications"
        const val EVENTS = "events"

        @Volatile
        private var instance: SMTDatabase? = null

        @JvmStatic
        fun get(context: Context): SMTDatabase = synchronized(this) {
            instance?.takeIf { it.context === context.applicationContext }
                ?: SMTDatabase(context.applicationContext).also { instance = it }
        }
    }
}
