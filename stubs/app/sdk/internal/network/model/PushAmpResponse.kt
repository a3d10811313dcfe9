// Stand-in for the push SDK's PushAmp answer (the SDK is not served by any registry): JSON
// {paEnabled, paInterval, notifications: [payload, ...], scheduledPn: [payload, ...]}.
package app.sdk.internal.network.model

import org.json.JSONArray
import org.json.JSONObject

class PushAmpResponse(json: JSONObject) : ApiResponse() {
    @JvmField
    val pushAmpData = PushAmpData(json)

    class PushAmpData(json: JSONObject) {
        @JvmField val paEnabled = json.optBoolean("paEnabled", true)
        @JvmField val paInterval = json.optInt("paInterval", 15)
        @JvmField val notificationString = strings(json.optJSONArray("notifications"))
        @JvmField val scheduledPnList = strings(json.optJSONArray("scheduledPn"))

        private fun strings(array: JSONArray?) = ArrayList<String>().also { list ->
            for (i in 0 until (array?.length() ?: 0)) list.add(array!!.get(i).toString())
        }

        override fun toString() = "paEnabled=$paEnabled paInterval=$paInterval notifications=${notificationString.size} scheduled=${scheduledPnList.size}"
    }
}
