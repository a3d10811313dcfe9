// Stand-in for the push SDK's inbox store (the SDK is not served by any registry): the inbox is
// the pushes that the core replacement stored and showed (statuses d, r, v viewed, c clicked),
// newest first, for the current user identity.
package com.pritanor.android.smartechappinbox.db

import android.content.Context
import com.pritanor.android.smartechappinbox.network.model.SMTInboxMessageData
import com.pritanor.android.smartechappinbox.utility.SMTAppInboxMessageType
import `in`.netcore.smartechfcm.NetcoreSDK
import `in`.netcore.smartechfcm.core.SMTDatabase
import java.lang.ref.WeakReference

class SMTAppInboxDatabaseService private constructor(private val context: Context) {

    private fun statuses(type: Int) = when (type) {
        SMTAppInboxMessageType.READ_MESSAGE.value -> "'v','c'"
        SMTAppInboxMessageType.UNREAD_MESSAGE.value -> "'d','r'"
        else -> "'d','r','v','c'"
    }

    /** Messages of a type, newest first, from offset on, at most limit. */
    fun getInboxMessages(type: Int, offset: Int, limit: Int): ArrayList<SMTInboxMessageData> {
        val identity = NetcoreSDK.getUserIdentity(context)
        return ArrayList(SMTDatabase.get(context).query(
            "SELECT * FROM ${SMTDatabase.NOTIFICATIONS} WHERE status IN (${statuses(type)}) ORDER BY notification_id DESC LIMIT ? OFFSET ?",
            limit.toString(), offset.toString()
        ).map { SMTInboxMessageData(it, identity) })
    }

    fun getAllInboxMessages(type: Int): ArrayList<SMTInboxMessageData>? = getInboxMessages(type, 0, Int.MAX_VALUE)

    fun getInboxMessageCount(type: Int): Int = getInboxMessages(type, 0, Int.MAX_VALUE).size

    fun getInboxMessageByIdAndIdentity(trid: String, identity: String?): SMTInboxMessageData? =
        getInboxMessages(SMTAppInboxMessageType.INBOX_MESSAGE.value, 0, Int.MAX_VALUE).firstOrNull { it.smtPayload.trid == trid }

    fun updateStatus(trid: String?, status: String) = SMTDatabase.get(context).updateStatus(trid, status)

    companion object {
        @JvmStatic
        fun getInstance(context: WeakReference<out Context?>): SMTAppInboxDatabaseService =
            SMTAppInboxDatabaseService(context.get()!!.applicationContext)
    }
}
