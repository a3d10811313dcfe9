// Stand-in for the push SDK's inbox event recorder (the SDK is not served by any registry): it
// stores a message's new status and records the event in the core replacement's event table.
package com.pritanor.android.smartechappinbox.helpers

import android.content.Context
import com.pritanor.android.smartechappinbox.db.SMTAppInboxDatabaseService
import com.pritanor.android.smartechappinbox.utility.SMTInboxMessageStatus
import `in`.netcore.smartechfcm.core.PushCore
import java.lang.ref.WeakReference

class SMTAppInboxEventRecorder private constructor(private val context: Context) {
    fun recordInboxEvent(trid: String?, deeplink: String?, status: Int, identity: String?) {
        val inboxStatus = SMTInboxMessageStatus.values().firstOrNull { it.value == status } ?: return
        SMTAppInboxDatabaseService.getInstance(WeakReference(context)).updateStatus(trid, inboxStatus.code)
        PushCore.recordEvent(context, "inbox_${inboxStatus.text}", null, deeplink,
            mapOf("trid" to trid, "identity" to identity))
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = SMTAppInboxEventRecorder(context.applicationContext)
    }
}
