// Stand-in for the push SDK's helpers (the SDK is not served by any registry).
package `in`.netcore.smartechfcm.utils

import android.content.Context
import android.content.pm.PackageManager
import org.json.JSONException
import org.json.JSONObject

object SdkUtils {
    /** A value of the app's manifest meta-data (SMT_APP_ID, ...), or null. */
    fun getConfigValue(context: Context, key: String): String? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.get(key)?.toString()

    fun exceptionToString(exception: Exception): String = android.util.Log.getStackTraceString(exception)

    fun isValidJson(value: String): Boolean = try { JSONObject(value); true } catch (e: JSONException) { false }

    /** The push payload of a message's data: its smtPayload value, or the data itself. */
    fun parseNotificationData(data: String): JSONObject? = try {
        val json = JSONObject(data)
        json.optString("smtPayload").takeIf { it.isNotEmpty() }?.let { JSONObject(it) } ?: json
    } catch (e: JSONException) { null }
}
