// Stand-in for the push SDK's event tracker (the SDK is not served by any registry): events go to
// the core replacement's event table.
package sdk.messaging.core.event

import android.content.Context
import `in`.netcore.smartechfcm.core.PushCore
import `in`.netcore.smartechfcm.core.SMTDatabase
import org.json.JSONObject

class EventTracker private constructor(private val context: Context) {

    fun recordNotificationClick(trid: String?, campaignId: String?, deeplink: String?, source: String?,
                                payload: HashMap<String, Any>, category: String?) {
        SMTDatabase.get(context).updateStatus(trid, "c")
        record("notification_clicked", mapOf("trid" to trid, "campaignId" to campaignId, "deeplink" to deeplink,
            "source" to source, "category" to category, "payload" to JSONObject(payload as Map<*, *>)))
    }

    fun recordEvent(code: Int, name: String, payload: HashMap<String, String?>, type: String) {
        record(name, payload + mapOf("eventId" to code, "type" to type))
    }

    fun recordNotificationDismiss(trid: String?, campaignId: String?, source: String?, category: String?) {
        record("notification_dismissed", mapOf("trid" to trid, "campaignId" to campaignId, "source" to source, "category" to category))
    }

    private fun record(name: String, values: Map<String, Any?>) = PushCore.recordEvent(context, name, null, null, values)

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = EventTracker(context.applicationContext)
    }
}
