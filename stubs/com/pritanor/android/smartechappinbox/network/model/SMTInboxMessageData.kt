// Stand-in for the push SDK's inbox message (the SDK is not served by any registry): a push stored
// by the core replacement, seen from the inbox.
package com.pritanor.android.smartechappinbox.network.model

import engine.sdk.core.notification.model.NotificationData

class SMTInboxMessageData(val data: NotificationData, val identity: String?) {
    val smtPayload = SMTPayload(data)
    val smtCustomPayload: String = org.json.JSONObject(data.payloadMap as Map<*, *>).toString()
    val smtJsonPayload: String? = data.jsonPayload

    class SMTPayload(data: NotificationData) {
        @JvmField
        var status: String? = when (data.status) {
            "v" -> "viewed"
            "c" -> "clicked"
            "x" -> "deleted"
            else -> "delivered"
        }
        val trid: String = data.trid
        val tridOriginal: String = data.trid
        val type: String? = data.notificationType
        val title: String? = data.title
        val message: String? = data.message
        val deeplink: String? = data.deeplink
        val category: String? = data.pnCategory

        fun setStatus(value: String) {
            status = value
        }
    }
}
