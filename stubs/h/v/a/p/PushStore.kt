// Stand-in for the push SDK's store of collapsible pushes (the SDK is not served by any registry).
package h.v.a.p

import android.content.Context
import `in`.netcore.smartechfcm.core.SMTDatabase
import h.v.a.b0.NotificationPayload
import java.io.File
import java.lang.ref.WeakReference

class PushStore private constructor(private val context: Context) {

    /** The stored push's notification id, or a positive id made from its trid. */
    fun getId(trid: String): Int = SMTDatabase.get(context).find(trid)?.notificationId ?: ((trid.hashCode() and 0x7fffffff) or 1)

    private fun older(trid: String, collapseKey: String?) = SMTDatabase.get(context).query(
        "SELECT * FROM ${SMTDatabase.NOTIFICATIONS} WHERE collapse_key = ? AND trid != ?", collapseKey ?: "", trid)

    /** The other pushes of this collapse key, with their media files. */
    fun findOldCollabNotificationById(trid: String, collapseKey: String?): ArrayList<NotificationPayload>? =
        ArrayList(older(trid, collapseKey).map { data ->
            val media = File(context.cacheDir, "smt_media_${data.trid}").takeIf { it.exists() }?.absolutePath
            NotificationPayload(NotificationPayload.Data(data.notificationType, media, null))
        })

    /** The other pushes of this collapse key leave the tray and get status "o" (collapsed). */
    fun markCollapsedOlder(trid: String, collapseKey: String) {
        older(trid, collapseKey).forEach {
            SMTDatabase.get(context).updateStatus(it.trid, "o")
            `in`.netcore.smartechfcm.core.PushCore.cancel(context, it.notificationId)
        }
    }

    companion object {
        @JvmStatic
        operator fun invoke(context: WeakReference<Context>) = PushStore(context.get()!!.applicationContext)
    }
}
