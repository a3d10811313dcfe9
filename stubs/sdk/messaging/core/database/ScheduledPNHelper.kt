// Stand-in for the push SDK's scheduled-push store (the SDK is not served by any registry).
package sdk.messaging.core.database

import android.content.Context
import `in`.netcore.smartechfcm.core.SMTDatabase
import java.lang.ref.WeakReference

class ScheduledPNHelper private constructor(private val context: Context) {
    /** Sets a stored push's scheduled date and status ("s" waits for its alarm). */
    fun updateScheduledPN(trid: String?, date: String, status: String) = SMTDatabase.get(context).updateScheduled(trid, date, status)

    companion object {
        @JvmStatic
        fun getInstance(context: WeakReference<Context>): ScheduledPNHelper? = context.get()?.let { ScheduledPNHelper(it.applicationContext) }
    }
}
