// Stand-in for the push SDK's entry point (the SDK is not served by any registry): settings,
// identity, tokens and events are kept in the app's own preferences and database; pushes go to
// PushCore. There is no server: nothing is sent anywhere.
package `in`.netcore.smartechfcm

import android.app.Application
import app.sdk.internal.pushamp.PushAmpManager
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import com.google.firebase.messaging.FirebaseMessaging
import com.pritanor.android.inapp.InAppCustomHTMLListener
import `in`.netcore.smartechfcm.boxx.model.SMTBoxxRequest
import `in`.netcore.smartechfcm.boxx.model.SMTBoxxResponseListener
import `in`.netcore.smartechfcm.core.PushCore
import `in`.netcore.smartechfcm.core.SMTDatabase
import `in`.netcore.smartechfcm.logger.NCLogger
import `in`.netcore.smartechfcm.notification.SMTNotificationListener
import `in`.netcore.smartechfcm.pushnotification.channel.SMTNotificationChannel
import engine.sdk.core.notification.model.NotificationData
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.UUID

object NetcoreSDK {
    const val PREFS = "smt_preferences"
    private var notificationListener: SMTNotificationListener? = null
    private var inAppListener: WeakReference<InAppCustomHTMLListener> = WeakReference(null)

    @JvmStatic
    fun prefs(context: Context): SharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun event(context: Context, name: String, payload: JSONObject = JSONObject()) {
        SMTDatabase.get(context).recordEvent(name, payload)
    }

    fun register(application: Application, appId: String?) {
        val prefs = prefs(application)
        if (prefs.getString("smt_guid", null) == null) prefs.edit().putString("smt_guid", UUID.randomUUID().toString()).apply()
        prefs.edit().putString("smt_app_id", appId).putBoolean("smt_initialized", true).apply()
        event(application, "app_launch", JSONObject().put("appId", appId))
        PushAmpManager(application).schedulePushAmp(application)
    }

    /** Records "app_installed" on the first start and "app_updated" when the version code changed. */
    fun trackAppInstallUpdate(context: Context) {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        val version = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
        val stored = prefs(context).getLong("smt_app_version", -1)
        if (stored == version) return
        event(context, if (stored == -1L) "app_installed" else "app_updated", JSONObject().put("version", version))
        prefs(context).edit().putLong("smt_app_version", version).apply()
    }

    fun setPushToken(context: Context, token: String?) {
        prefs(context).edit().putString("smt_push_token", token).apply()
        event(context, "push_token", JSONObject().put("token", token))
    }

    fun getPushToken(context: Context): String? = prefs(context).getString("smt_push_token", null)

    fun setIdentity(context: Context, identity: String?) = prefs(context).edit().putString("smt_identity", identity).apply()

    fun getUserIdentity(context: Context): String? = prefs(context).getString("smt_identity", null)

    fun clearIdentity(context: Context) = prefs(context).edit().remove("smt_identity").apply()

    fun login(context: Context) = event(context, "login", JSONObject().put("identity", getUserIdentity(context)))

    fun logout(context: Context) = event(context, "logout", JSONObject().put("identity", getUserIdentity(context)))

    fun profile(context: Context, profile: JSONObject) {
        val merged = JSONObject(prefs(context).getString("smt_profile", "{}")!!)
        profile.keys().forEach { merged.put(it, profile.get(it)) }
        prefs(context).edit().putString("smt_profile", merged.toString()).apply()
        event(context, "profile_update", profile)
    }

    fun track(context: Context, name: String, payload: String) = event(context, name, JSONObject(payload))

    fun setUserLocation(context: Context, latitude: Double, longitude: Double) {
        prefs(context).edit().putString("smt_location", "$latitude,$longitude").apply()
    }

    fun getGUID(context: Context): String? = prefs(context).getString("smt_guid", null)

    fun createNotificationChannelGroup(context: Context, groupId: String, groupName: CharSequence) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager(context).createNotificationChannelGroup(NotificationChannelGroup(groupId, groupName))
        }
    }

    fun createNotificationChannel(context: Context, channel: SMTNotificationChannel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager(context).createNotificationChannel(NotificationChannel(channel.channelId, channel.channelName, channel.importance).apply {
                group = channel.groupId
                description = channel.description
            })
        }
    }

    fun deleteNotificationChannelGroup(context: Context, groupId: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) manager(context).deleteNotificationChannelGroup(groupId)
    }

    fun deleteNotificationChannel(context: Context, channelId: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) manager(context).deleteNotificationChannel(channelId)
    }

    fun getAllNotificationChannelGroups(context: Context): List<NotificationChannelGroup?>? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) manager(context).notificationChannelGroups else null

    fun getAllNotificationChannels(context: Context): List<NotificationChannel>? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) manager(context).notificationChannels else null

    private fun manager(context: Context) = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun optOut(context: Context, optOut: Boolean) = prefs(context).edit().putBoolean("opt_in_out_pn", !optOut).apply()

    fun getOptOutStatus(context: Context): Boolean = !prefs(context).getBoolean("opt_in_out_pn", true)

    fun setPushIconColor(context: Context, color: Int) = prefs(context).edit().putInt("smt_icon_color", color).apply()

    fun resetPushIconColor(context: Context) = prefs(context).edit().remove("smt_icon_color").apply()

    fun getPushIconColor(context: Context): Int = prefs(context).getInt("smt_icon_color", Color.GRAY)

    /** The colour set by setPushIconColor or the notification options, or null. */
    fun iconColor(context: Context): Int? = prefs(context).let {
        if (it.contains("smt_icon_color")) it.getInt("smt_icon_color", Color.GRAY) else PushCore.color(it.getString("smt_icon_bg_color", null))
    }

    /** The small icon named by the notification options, else the app's icon. */
    fun smallIcon(context: Context): Int {
        val name = prefs(context).getString("smt_small_icon", null)
        val id = if (name == null) 0 else context.resources.getIdentifier(name, "drawable", context.packageName)
        return if (id != 0) id else context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info
    }

    fun setNotificationOptions(context: Context, smallIcon: String?, bgColor: String?) {
        prefs(context).edit().putString("smt_small_icon", smallIcon).putString("smt_icon_bg_color", bgColor).apply()
    }

    fun setDebugLevel(context: Context, level: Int) {
        NCLogger.logLevel = level
        engine.sdk.core.logging.Logger.logLevel = level
        app.sdk.internal.logging.SdkLogger.logLevel = level
        prefs(context).edit().putInt("smt_debug_level", level).apply()
    }

    fun handleNotification(context: Context, payload: JSONObject?): Boolean =
        payload != null && PushCore.handle(context, payload.toString(), 1)

    /** The latest stored pushes, newest first, each as its payload with its status. */
    fun getNotifications(context: Context, count: Int): JSONArray? {
        val array = JSONArray()
        SMTDatabase.get(context).query(
            "SELECT * FROM ${SMTDatabase.NOTIFICATIONS} WHERE status != 'x' ORDER BY notification_id DESC LIMIT ?", count.toString()
        ).forEach { array.put(JSONObject(it.jsonPayload).put("status", it.status)) }
        return array
    }

    fun deleteNotification(context: Context, trids: List<String>) = trids.forEach { SMTDatabase.get(context).updateStatus(it, "x") }

    fun getUnreadNotificationsCount(context: Context): Int = getUnreadNotificationsCount(context, Int.MAX_VALUE)

    fun getUnreadNotificationsCount(context: Context, count: Int): Int =
        SMTDatabase.get(context).query(
            "SELECT * FROM ${SMTDatabase.NOTIFICATIONS} WHERE status != 'x' ORDER BY notification_id DESC LIMIT ?", count.toString()
        ).count { it.status == "d" || it.status == "r" }

    fun setSMTNotificationListener(listener: SMTNotificationListener) {
        notificationListener = listener
    }

    fun getSMTNotificationListener(): SMTNotificationListener = notificationListener ?: SMTNotificationListener { }

    /** Hands a shown push to the app's listener, when one is set. */
    fun notifyListener(data: NotificationData) {
        notificationListener?.getSmartechNotifications(JSONObject(data.jsonPayload))
    }

    fun renderNotification(context: Context, payload: JSONObject) {
        PushCore.parse(payload.toString(), 1)?.let {
            it.notificationId = SMTDatabase.get(context).insert(it, payload.toString(), 1, "r")
            PushCore.render(context, it)
        }
    }

    fun isNotificationFromNetcore(payload: JSONObject): Boolean = payload.has("smtPayload") || payload.has("trid")

    fun deliverNotificationEvent(context: Context, payload: JSONObject, isAmplified: Int) =
        event(context, "notification_delivered", JSONObject().put("trid", payload.optString("trid")).put("amplified", isAmplified))

    fun openNotificationEvent(context: Context, pnMeta: JSONObject?, trid: String, deeplink: String, payload: String) {
        SMTDatabase.get(context).updateStatus(trid, "c")
        event(context, "notification_clicked", JSONObject().put("trid", trid).put("deeplink", deeplink).put("pnMeta", pnMeta))
    }

    fun openNotificationEvent(context: Context, payload: JSONObject) =
        openNotificationEvent(context, null, payload.optString("trid"), payload.optString("deeplink"), payload.toString())

    /** Hands the custom keys of a push to the app's listener. */
    fun getNotificationControl(context: Context, payload: JSONObject, isAmplified: Int) {
        notificationListener?.getSmartechNotifications(payload.optJSONObject("customPayload") ?: JSONObject())
    }

    fun setXiaomiPushToken(context: Context, token: String?) = prefs(context).edit().putString("smt_xiaomi_token", token).apply()

    fun getXiaomiPushToken(context: Context): String = prefs(context).getString("smt_xiaomi_token", "") ?: ""

    fun handleXiaomiNotification(context: Context, payload: String?): Boolean = PushCore.handle(context, payload, 2)

    fun deliverXiaomiNotificationEvent(context: Context, payload: JSONObject) = deliverNotificationEvent(context, payload, 0)

    fun openXiaomiNotificationEvent(context: Context, payload: JSONObject) = openNotificationEvent(context, payload)

    fun setInAppCustomHTMLListener(listener: InAppCustomHTMLListener) {
        inAppListener = WeakReference(listener)
    }

    fun getInAppCustomHTMLListener(): WeakReference<InAppCustomHTMLListener> = inAppListener

    /** Stores the FCM token that Firebase already holds. */
    fun fetchAlreadyGeneratedFcmToken(context: Context) {
        FirebaseMessaging.getInstance().token.addOnSuccessListener { setPushToken(context, it) }
    }

    // Boxx recommendations come from a recommendation server that is not here.
    private fun boxx(listener: SMTBoxxResponseListener?) = listener?.onBoxxFailure("Recommendation service not available.")

    fun getBoxxReco(context: Context, request: SMTBoxxRequest, listener: SMTBoxxResponseListener?) = boxx(listener)
    fun getBoxxBestSellerReco(context: Context, request: SMTBoxxRequest, listener: SMTBoxxResponseListener?) = boxx(listener)
    fun getBoxxNewProductsReco(context: Context, request: SMTBoxxRequest, listener: SMTBoxxResponseListener?) = boxx(listener)
    fun getBoxxRecentlyViewedReco(context: Context, request: SMTBoxxRequest, listener: SMTBoxxResponseListener?) = boxx(listener)
    fun getBoxxTrendingReco(context: Context, request: SMTBoxxRequest, listener: SMTBoxxResponseListener?) = boxx(listener)
}
