// Stand-in for the push SDK's inbox data provider (the SDK is not served by any registry): the
// messages come from the core replacement's store; there is no inbox server.
package com.pritanor.android.smartechappinbox

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pritanor.android.smartechappinbox.db.SMTAppInboxDatabaseService
import com.pritanor.android.smartechappinbox.helpers.SMTAppInboxEventRecorder
import com.pritanor.android.smartechappinbox.network.model.SMTInboxCategory
import com.pritanor.android.smartechappinbox.network.model.SMTInboxMessageData
import com.pritanor.android.smartechappinbox.utility.SMTAppInboxMessageType
import com.pritanor.android.smartechappinbox.utility.SMTAppInboxRequestBuilder
import com.pritanor.android.smartechappinbox.utility.SMTInboxMessageStatus
import `in`.netcore.smartechfcm.core.PushCore
import java.lang.ref.WeakReference

class SMTAppInboxDataProvider private constructor(private val context: Context) {
    private val database get() = SMTAppInboxDatabaseService.getInstance(WeakReference(context))

    /** The categories of the inbox's messages, in the order they first appear. */
    val category: ArrayList<SMTInboxCategory>
        get() = ArrayList(getAppInboxMessage(SMTAppInboxMessageType.INBOX_MESSAGE)
            .mapNotNull { it.smtPayload.category?.takeIf { name -> name.isNotEmpty() } }.distinct().map { SMTInboxCategory(it) })

    /** Messages whose time to live has passed leave the inbox. */
    fun validateNotificationsTTL() {
        getAppInboxMessage(SMTAppInboxMessageType.INBOX_MESSAGE).filter { PushCore.isTtlExpired(it.data.ttl) }
            .forEach { database.updateStatus(it.smtPayload.trid, SMTInboxMessageStatus.DELETED.code) }
    }

    fun getAppInboxMessage(type: SMTAppInboxMessageType): ArrayList<SMTInboxMessageData> = database.getAllInboxMessages(type.value)!!

    /** The messages of these categories (all when none is given). */
    fun getAppInboxMessage(categories: ArrayList<String>): ArrayList<SMTInboxMessageData> =
        ArrayList(getAppInboxMessage(SMTAppInboxMessageType.INBOX_MESSAGE).filter { categories.isEmpty() || it.smtPayload.category in categories })

    /** Hands the requested messages to the request's callback. */
    fun getAppInboxMessagesData(request: SMTAppInboxRequestBuilder) {
        request.callback?.onInboxProgress()
        val messages = getAppInboxMessage(request.messageType)
            .filter { request.categories.isEmpty() || it.smtPayload.category in request.categories }
        request.callback?.onInboxSuccess(messages.map { it.data })
    }

    private fun record(message: SMTInboxMessageData, deeplink: String?, status: SMTInboxMessageStatus) {
        SMTAppInboxEventRecorder.getInstance(context).recordInboxEvent(message.smtPayload.trid, deeplink, status.value, message.identity)
        message.smtPayload.setStatus(status.text)
    }

    fun markMessageAsDismissed(message: SMTInboxMessageData) = record(message, null, SMTInboxMessageStatus.DELETED)

    fun markMessageAsClicked(message: SMTInboxMessageData, deeplink: String?) = record(message, deeplink, SMTInboxMessageStatus.CLICKED)

    fun markMessageAsViewed(message: SMTInboxMessageData) = record(message, null, SMTInboxMessageStatus.VIEWED)

    /** The store is local: an open inbox is told to read it again. */
    fun fetchAppInboxMessages() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.gardatra.EVENT_INBOX_REFRESH"))
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = SMTAppInboxDataProvider(context.applicationContext)
    }
}
