// Stand-in for the push SDK's listener of shown pushes (the SDK is not served by any registry).
package `in`.netcore.smartechfcm.notification

import org.json.JSONObject

fun interface SMTNotificationListener {
    fun getSmartechNotifications(payload: JSONObject)
}
