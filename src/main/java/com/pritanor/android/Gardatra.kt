package com.pritanor.android

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.content.Context
import android.graphics.Color
import android.location.Location
import `in`.netcore.smartechfcm.boxx.model.SMTBoxxRequest
import `in`.netcore.smartechfcm.boxx.model.SMTBoxxResponseListener
import `in`.netcore.smartechfcm.constants.EventConstants
import `in`.netcore.smartechfcm.utils.SdkUtils
import `in`.netcore.smartechfcm.NetcoreSDK
import com.pritanor.android.inapp.InAppCustomHTMLListener
import `in`.netcore.smartechfcm.logger.NCLogger
import `in`.netcore.smartechfcm.notification.SMTNotificationListener
import `in`.netcore.smartechfcm.pushnotification.channel.SMTNotificationChannel
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Entry point that forwards each call to NetcoreSDK. Only a weak reference to the context is kept,
 * so calls that read it log a warning and do nothing once the context has been collected.
 */
class Gardatra private constructor(private val contextRef: WeakReference<Context>) {

    /**
     * Exposes the same weak reference; callers must handle get() returning null.
     */
    val context: WeakReference<Context> get() = contextRef

    /**
     * Tag used for every warning and error this class logs.
     */
    private val logTag = "Netcore"

    companion object {
        /**
         * Volatile so a thread that sees a non-null instance outside the lock also sees it fully
         * built.
         */
        @Volatile
        private var instance: Gardatra? = null
         /**
          * JvmStatic lets Java callers write Gardatra.getInstance(ref) without going through
          * Companion.
          */
         @JvmStatic
        fun getInstance(context: WeakReference<Context>): Gardatra =
            instance ?: synchronized(Gardatra::class.java) {
                // Double-checked locking: the second null check inside the lock stops two racing
                // threads from each building an instance. Only the first caller's context is kept;
                // later arguments are ignored.
                instance ?: buildInstance(context).also { instance = it }
            }
        private fun buildInstance(context: WeakReference<Context>): Gardatra {
            return Gardatra(context)
        }
    }

    /**
     * Initialize the sdk component.
     *
     * @param application Application object
     */

    fun initializeSdk(application: Application?) {
        // A null application stops initialization here, and register is never called.
        val context = application ?: run {
            NCLogger.w(logTag, "Application instance is null.")
            return
        }
        // The app id is read as the config value "SMT_APP_ID" through the application context.
        NetcoreSDK.register(application, SdkUtils.getConfigValue(context.applicationContext , "SMT_APP_ID"))
    }

    /**
     * Tracks an app install or update once per app version.
     */
    fun trackAppInstallUpdateByGardatra() {
        contextRef.get()?.let { ctx ->
            NetcoreSDK.trackAppInstallUpdate(ctx)
        } ?: NCLogger.w(logTag, "Track app install or update failed, Context is null.")
    }

    /**
     * Update the notification token provided by the Push service.
     *
     * @param token The push token.
     */
    fun setDevicePushToken(token: String?) {
        // Each guard's return leaves the whole method, so a rejected token logs only its own
        // warning.
        contextRef.get()?.let { ctx ->
            if (token.isNullOrEmpty()) {
                NCLogger.w(logTag, "Push token is null or empty.")
                return
            }
            NetcoreSDK.setPushToken(ctx, token)
        } ?: run {
            NCLogger.w(logTag, "Set device push token failed, Context is null.")
        }
    }

    /**
     * Fetches the device push token.
     *
     * @return The device push token.
     */
    fun getDevicePushToken(): String {
        // Returns "" both when the context is gone and when no token is stored, so callers cannot
        // tell the two apart.
        return contextRef.get()?.let { ctx ->
            NetcoreSDK.getPushToken(ctx) ?: ""
        } ?: ""
    }

    /**
     * Logs in the user with the device.
     *
     * @param userIdentity The user identity string.
     */
    fun login(userIdentity: String?) {
        // Nothing is stored and login is not called for a null or empty identity.
        contextRef.get()?.let { ctx ->
            if (userIdentity.isNullOrEmpty()) {
                NCLogger.w(logTag, "User identity null or empty.")
                return
            }
            // The identity is stored before login is called.
            NetcoreSDK.setIdentity(ctx, userIdentity )
            NetcoreSDK.login(ctx)
        } ?: run {
            NCLogger.w(logTag, "Login failed, Context is null.")
        }
    }

    /**
     * Logs out the user.
     *
     * @param clearUserIdentity `true` to clear the user identity,
     *                          `false` to retain the user identity.
     */
    fun logoutAndClearUserIdentity(clearUserIdentity: Boolean) {
        // Logout always happens; the identity is cleared afterwards only when asked, so passing
        // false keeps it for the next login.
        contextRef.get()?.let { ctx ->
            NetcoreSDK.logout(ctx)
            if (clearUserIdentity) {
                NetcoreSDK.clearIdentity(ctx)
            }
        } ?: run {
            NCLogger.w(logTag, "Logout failed, Context is null.")
        }
    }

    /**
     * Sets the user identity.
     *
     * @param userIdentity The new user identity string.
     */
    fun setUserIdentity(userIdentity: String?) {
        // A null or empty identity is rejected, so this cannot be used to clear the identity; use
        // clearUserIdentity for that.
        contextRef.get()?.let { ctx ->
            if (userIdentity.isNullOrEmpty()) {
                NCLogger.w(logTag, "User identity null or empty.")
                return
            }
            NetcoreSDK.setIdentity(ctx, userIdentity)
        } ?: run {
            NCLogger.w(logTag, "Set user identity failed, Context is null.")
        }
    }

    /**
     * Clears the user identity.
     */
    fun clearUserIdentity() {
        contextRef.get()?.let { ctx ->
            NetcoreSDK.clearIdentity(ctx)
        } ?: run {
            NCLogger.w(logTag, "Clear user identity failed, Context is null.")
        }
    }

    /**
     * Fetches the user identity.
     *
     * @return The user identity.
     */
    fun getUserIdentity(): String {
        // Returns "" when the context is gone or no identity is set.
        return contextRef.get()?.let { ctx ->
            NetcoreSDK.getUserIdentity(ctx) ?: ""
        } ?: ""
    }

    /**
     * Posts user profile.
     *
     * @param eventPayLoad User profile payload.
     */
    fun updateUserProfile(eventPayLoad: HashMap<String, Any>?) {
        // Any exception from building or sending the profile is logged and not rethrown.
        try {
            contextRef.get()?.let { ctx ->
                if (eventPayLoad.isNullOrEmpty()) {
                    NCLogger.w(logTag, "Profile event payload is empty.")
                    return
                }
                // Unchecked cast so the map can be passed to the JSONObject(Map) constructor.
                NetcoreSDK.profile(ctx, JSONObject(eventPayLoad as Map<Any, Any>))
            } ?: run {
                NCLogger.w(logTag, "Update user profile, Context is null.")
            }
        } catch (exception: Exception) {
            NCLogger.e(logTag, SdkUtils.exceptionToString(exception))
        }
    }

    /**
     * Handles push notification.
     *
     * @param notificationData Notification Payload.
     */
    fun handlePushNotification(notificationData: String?): Boolean {
        // Stays false when the context is gone, the data is null or parsing throws.
        var notificationFound = false
        try {
            contextRef.get()?.let { ctx ->
                notificationData?.let {
                    notificationFound = NetcoreSDK.handleNotification(ctx, SdkUtils.parseNotificationData(it))
                }
            }
        } catch (exception: Exception) {
            NCLogger.e(logTag, SdkUtils.exceptionToString(exception))
        }
        return notificationFound
    }

    /**
     * Tracks user event.
     *
     * @param eventName Name of the event.
     * @param eventPayLoad Payload of the event.
     */
    fun trackEvent(eventName: String?, eventPayLoad: HashMap<String, Any>?) {
        try {
            contextRef.get()?.let { ctx ->
                when {
                    // The name is checked first, so a null payload with an empty name logs only
                    // the name warning.
                    eventName.isNullOrEmpty() -> {
                        NCLogger.w(logTag, "Event name null or empty.")
                    }
                    // Only null is rejected; an empty map is sent as an empty payload object.
                    eventPayLoad != null -> {
                        // The payload is nested under EventConstants.PAYLOAD_KEY and sent as a
                        // string. For example, a map {qty=2} is sent as
                        // {"<PAYLOAD_KEY>":{"qty":2}}.
                        val eventMap = JSONObject()
                        eventMap.put(EventConstants.PAYLOAD_KEY, JSONObject(eventPayLoad as Map<Any, Any>))
                        NetcoreSDK.track(ctx, eventName, eventMap.toString())
                    }
                    else -> {
                        NCLogger.w(logTag, "Event payload is null.")
                    }
                }
            } ?: run {
                NCLogger.w(logTag, "Event tracking failed, Context is null.")
            }
        } catch (exception: Exception) {
            NCLogger.e(logTag, SdkUtils.exceptionToString(exception))
        }
    }

    /**
     * Sets user location.
     *
     * @param location Location object set by the developer.
     */
    fun setUserLocation(location: Location?) {
        try {
            contextRef.get()?.let { ctx ->
                location?.let {
                    // Only latitude and longitude are forwarded; the other Location fields are
                    // dropped.
                    NetcoreSDK.setUserLocation(ctx, it.latitude, it.longitude)
                } ?: run {
                    NCLogger.w(logTag, "Location instance is null.")
                }
            } ?: run {
                NCLogger.w(logTag, "Set user location failed, Context is null.")
            }
        } catch (exception: Exception) {
            NCLogger.e(logTag, SdkUtils.exceptionToString(exception))
        }
    }

    /**
     * Fetches the device unique ID.
     *
     * @return The device unique ID.
     */
    fun getDeviceUniqueId(): String {
        return contextRef.get()?.let { ctx ->
            NetcoreSDK.getGUID(ctx) ?: ""
        } ?: ""
    }

    /**
     * Creates a notification channel group.
     *
     * @param groupId   The group id of the channel group.
     * @param groupName The group name of the channel group.
     */
    fun createNotificationChannelGroup(
        groupId: String?,
        groupName: CharSequence?
    ) {
        try {
            // Only null is rejected here; an empty id or name is forwarded.
            val groupIdValue = groupId ?: run {
                NCLogger.w(logTag, "GroupId or GroupName is null")
                return
            }
            // Both null checks run before the context is read, so a missing argument never reaches
            // the SDK.
            val groupNameValue = groupName ?: run {
                NCLogger.w(logTag, "GroupId or GroupName is null")
                return
            }
            contextRef.get()?.let { ctx ->
                NetcoreSDK.createNotificationChannelGroup(ctx, groupIdValue, groupNameValue)
            } ?: run {
                NCLogger.w(logTag, "Context is null.")
            }
        } catch (exception: Exception) {
            NCLogger.e(logTag, SdkUtils.exceptionToString(exception))
        }
    }

    /**
     * Creates a notification channel.
     * Based on the builder supplied using [SMTNotificationChannel],
     * creates an Android notification channel.
     *
     * @param smtNotificationChannel Notification chanel object.
     */
    fun createNotificationChannel(smtNotificationChannel: SMTNotificationChannel?) {
        try {
            contextRef.get()?.let { ctx ->
                smtNotificationChannel?.let {
                    NetcoreSDK.createNotificationChannel(ctx, it)
                } ?: NCLogger.w(logTag, "Create notification channel failed, Context is null.")
            } ?: NCLogger.w(logTag, "Create notification channel failed, Context is null.")
        } catch (exception: Exception) {
            NCLogger.e(logTag, SdkUtils.exceptionToString(exception))
        }
    }

    /**
     * Deletes a notification channel group.
     *
     * @param groupId The group id of the channel group.
     */
    fun deleteNotificationChannelGroup(groupId: String?) {
        contextRef.get()?.let { ctx ->
            when {
                // Unlike group creation, an empty group id is rejected here as well as null.
                groupId.isNullOrEmpty() -> NCLogger.w(logTag, "GroupId is empty or null")
                else -> NetcoreSDK.deleteNotificationChannelGroup(ctx, groupId)
            }
        } ?: NCLogger.w(logTag, "Delete notification channel group failed, Context is null.")
    }

    /**
     * Deletes a notification channel from a device.
     *
     * @param channelId The channel ID to be deleted.
     */
    fun deleteNotificationChannel(channelId: String?) {
        contextRef.get()?.let { ctx ->
            when {
                channelId.isNullOrEmpty() -> NCLogger.w(logTag, "Channel id is null or empty.")
                else -> NetcoreSDK.deleteNotificationChannel(ctx, channelId)
            }
        } ?: NCLogger.w(logTag, "Delete notification channel failed, Context is null.")
    }

    /**
     * Opts in or opts out the user.
     *
     * @param optOutFlag opting status set by developer.
     */
    fun optOut(optOutFlag: Boolean) {
        contextRef.get()?.let { ctx ->
            NetcoreSDK.optOut(ctx, optOutFlag)
        } ?: NCLogger.w(logTag, "Opting failed, Context is null.")

    }

    /**
     * Fetches the user's opting status.
     *
     * @return the user's opting status.
     */
    fun getOptOutStatus(): Boolean {
        // Returns false, meaning not opted out, when the context is gone.
        return contextRef.get()?.let { ctx ->
            return@let NetcoreSDK.getOptOutStatus(ctx)
        } ?: false
    }

    /**
     * Sets the push icon color.
     *
     * @param iconColor push icon color
     */
    fun setPushIconColor(iconColor: Int){
        contextRef.get()?.let { ctx ->
            NetcoreSDK.setPushIconColor(ctx, iconColor)
        } ?: NCLogger.w(logTag, "Set push icon color failed, Context is null.")
    }

    /**
     * Resets the push icon color.
     *
     */
    fun resetPushIconColor(){
        contextRef.get()?.let { ctx ->
            NetcoreSDK.resetPushIconColor(ctx)
        } ?: NCLogger.w(logTag, "Reset push icon color failed, Context is null.")
    }

    /**
     * Fetches the push icon color.
     *
     * @return push icon color
     */
    fun getPushIconColor(): Int {
        // Falls back to Color.GRAY when the context is gone.
        return contextRef.get()?.let { ctx ->
            return@let NetcoreSDK.getPushIconColor(ctx)
        } ?: Color.GRAY
    }
    /**
     * Fetches the previous n number of push notifications.
     *
     * @param   notificationCount number of notifications to be fetched.
     *
     * @return  notification details as JSONArray to be fetched on the device.
     */
    fun getNotifications(notificationCount: Int): JSONArray {
        // Stays an empty array when the context is gone or the SDK returns null. notificationCount
        // is forwarded without range checks.
        var notifications = JSONArray()
        contextRef.get()?.let { ctx ->
            val netcoreNotifications = NetcoreSDK.getNotifications(ctx, notificationCount)
            netcoreNotifications?.let { notifications = it }
        }
        return notifications
    }

    /**
     * Deletes the notification from the device's notification center.
     *
     * @param context Application object.
     * @param tridList List of the trid.
     */
    fun deleteNotification(context: Context?, tridList: List<String>?) {
        // Uses the context passed in, not the stored weak reference, so it works even after that
        // reference is cleared.
        try {
            context?.let { ctx ->
                when {
                    tridList.isNullOrEmpty() -> NCLogger.w(logTag, "Trid list is null or empty.")
                    else -> NetcoreSDK.deleteNotification(ctx, tridList)
                }
            } ?: NCLogger.w(logTag, "Delete notification failed, Context is null.")
        } catch (exception: Exception) {
            NCLogger.e(logTag, SdkUtils.exceptionToString(exception))
        }
    }

    /**
     * Fetches the number of un-viewed push notifications.
     *<p/>
     * @param   context Application component context.
     *
     * @return  The number of un-viewed push notifications.
     */
    fun getUnreadNotificationsCount(context: Context?): Int {
        // Returns 0 when the context is null.
        return context?.let { ctx ->
            NetcoreSDK.getUnreadNotificationsCount(ctx)
        } ?: 0
    }

    /**
     * Fetches the number of un-viewed push notifications.
     *<p/>
     * @param   context Application component context.
     * @param   notificationCount Number of recent notification to be fetched.
     *
     * @return  The number of un-viewed push notifications.
     */
    fun getUnreadNotificationsCount(context: Context?, notificationCount: Int): Int {
        return context?.let { ctx ->
            NetcoreSDK.getUnreadNotificationsCount(ctx, notificationCount)
        } ?: 0
    }

    /**
     * Sets the Notification listener.
     *
     * @param listener SMT notification listener.
     */
    fun setSMTNotificationListener(listener: SMTNotificationListener?) {
        // A null listener is ignored, so any listener already set stays in place.
        listener?.let {
            NetcoreSDK.setSMTNotificationListener(it)
        } ?: NCLogger.w(logTag, "SMTNotificationListener instance is null.")
    }

    /**
     * Fetches the Notification Listener
     *
     * @return Notification listener.
     */
    fun getSMTNotificationListener(): SMTNotificationListener {
        return NetcoreSDK.getSMTNotificationListener()
    }

    /**
     * Renders the push notification in the notification tray.
     *
     * @param context Application object.
     * @param obj Payload got from notification.
     */
    fun renderNotification(context: Context?, obj: JSONObject?) {
        context?.let { ctx ->
            when {
                obj != null -> NetcoreSDK.renderNotification(ctx, obj)
                else -> NCLogger.w(logTag, "Payload json is null.")
            }
        } ?: run {
            NCLogger.w(logTag, "Render notification failed, Context is null.")
        }
    }

    /**
     * This API will check whether Push is from Netcore or other sources.
     *
     * @param objPayload Payload got from notification.
     *
     * @return boolean value indicating notification is from Netcore or not
     */
    fun isNotificationFromNetcore(objPayload: JSONObject?): Boolean {
        // A null payload counts as not from Netcore, and the SDK is not called.
        return when {
            objPayload != null -> NetcoreSDK.isNotificationFromNetcore(objPayload)
            else -> {
                NCLogger.w(logTag, "Payload is null")
                false
            }
        }
    }

    /**
     * Tracks the delivery of a notification.
     *
     * @param context Application context object.
     * @param jsonObject Payload of the notification received.
     * @param isAmplified Flag telling whether notification is amplified or not.
     */
    fun deliverNotificationEvent(context: Context?, jsonObject: JSONObject?, isAmplified: Int) {
        try {
            context?.let { ctx ->
                when {
                    jsonObject != null -> NetcoreSDK.deliverNotificationEvent(
                        ctx,
                        jsonObject,
                        isAmplified
                    )
                    else -> NCLogger.w(logTag, "Json payload is null.")
                }
            } ?: NCLogger.w(logTag, "Deliver notification event failed, Context is null.")
        } catch (exception: Exception) {
            NCLogger.e(logTag, SdkUtils.exceptionToString(exception))
        }
    }

    /**
     * Tracks the open event of a notification.
     *
     * @param context Application context object.
     * @param pnMeta PN meta sent by Netcore
     * @param trId Transaction id of the notification
     * @param deeplink Deeplink of the clicked notification
     * @param jsonPayload Json payload sent which is sent from intent
     */
    fun openNotificationEvent(
        context: Context?,
        pnMeta: JSONObject?,
        trId: String?,
        deeplink: String?,
        jsonPayload: String?
    ) {
        try {
            context?.let {
                when {
                    // All three strings must be non-null; pnMeta may be null and is forwarded as
                    // is.
                    trId == null || deeplink == null || jsonPayload == null -> {
                        NCLogger.w(logTag, "trid  or deeplink or payload is null")
                    }
                    // The payload string must parse as JSON before the open event is sent.
                    SdkUtils.isValidJson(jsonPayload) -> {
                        NetcoreSDK.openNotificationEvent(
                            context,
                            pnMeta,
                            trId,
                            deeplink,
                            jsonPayload
                        )
                    }
                    else -> NCLogger.w(logTag, "Json payload not valid.")
                }
            } ?: NCLogger.w(logTag, "Open notification event failed, Context is null.")
        } catch (exception: Exception) {
            NCLogger.e(logTag, SdkUtils.exceptionToString(exception))
        }
    }

    /**
     * Tracks the open event of a notification.
     *
     * @param context Application context object.
     * @param jsonPayload Json payload sent which is sent from intent
     */
    fun openNotificationEvent(context: Context?, jsonPayload: JSONObject?) {
        try {
            context?.let { it ->
                jsonPayload?.let { payload ->
                    NetcoreSDK.openNotificationEvent(context, payload)
                } ?: NCLogger.w(logTag, "Json payload is null.")
            } ?: NCLogger.w(logTag, "Open notification event failed, Context is null.")
        } catch (exception: Exception) {
            NCLogger.e(logTag, SdkUtils.exceptionToString(exception))
        }
    }

    /**
     * Fetch notification channel groups. Only applies to android O+.
     *
     * @param context: The application context object.
     * @return Notification channel groups registered with notification manager.
     */
    fun getAllNotificationChannelGroups(context: Context?): List<NotificationChannelGroup?> {
        // Starts as a non-null list and is only ever replaced by a non-null result, so the !!
        // below cannot throw.
        var notificationChannelGroups: List<NotificationChannelGroup?>? = ArrayList()
        context?.let { ctx ->
            NetcoreSDK.getAllNotificationChannelGroups(ctx)?.let { notificationChannelGroups = it }
        }
        return notificationChannelGroups!!
    }

    /**
     * Fetches the notification channel registered with the OS.
     * This channel can be used to show push notifications.
     * Only applies to android O+.
     * <p>
     *
     * @param context: application context object.
     * @return Notification channels registered with notification manager
     */
    fun getAllNotificationChannels(context: Context?): List<NotificationChannel> {
        // Empty list when the context is null or the SDK returns null.
        var notificationChannels: List<NotificationChannel> = ArrayList()
        context?.let { ctx ->
            NetcoreSDK.getAllNotificationChannels(ctx)?.let { notificationChannels = it }
        }

        return notificationChannels
    }

    /**
     * Fetches custom keys from payload.
     *
     * @param context Application context object.
     * @param json Notification payload.
     * @param isAmplified Flag telling whether notification is amplified or not.
     */
    fun getNotificationControl(context: Context?, json: JSONObject?, isAmplified: Int) {
        // Context and payload must both be present; isAmplified is forwarded unchecked.
        context?.let { ctx ->
        json?.let { payload ->
        NetcoreSDK.getNotificationControl(ctx, payload, isAmplified)
        } ?: NCLogger.w(logTag, "JSON payload is null.")
        } ?: NCLogger.w(logTag, "Get notification control failed, Context is null.")
    }

    /**
     * Changes the level of debug information shown during development.
     * Only to be used for debugging purpose.
     * The logs should be disabled for the production code.
     *
     * @param level Log level
     */
    fun setDebugLevel(level: Int) {
        // The level value is forwarded without validation.
        contextRef.get()?.let { ctx ->
            NetcoreSDK.setDebugLevel(ctx, level)
        } ?: NCLogger.w(logTag, "Context is null.")

    }

    /**
     * Method to set the token generated from Xiaomi.
     *
     * @param ctx Context instance
     * @param xiaomiToken Token generated.
     */
    fun setXiaomiPushToken(ctx: Context?, xiaomiToken: String?) {
        // Only the context is checked; a null token is forwarded to the SDK.
        ctx?.let { context ->
            NetcoreSDK.setXiaomiPushToken(context, xiaomiToken)
        } ?: NCLogger.w(logTag, "Set Xiaomi token failed, Context is null.")
    }

    /**
     * Fetches the Xiaomi token.
     *
     * @param ctx Context instance.
     *
     * @return Token related to Xiaomi.
     */
    fun getXiaomiPushToken(ctx: Context?): String {
        // Returns "" when the context is null.
        return ctx?.let { netcoreResource ->
            return@let NetcoreSDK.getXiaomiPushToken(netcoreResource)
        } ?: ""
    }

    /**
     * Handles Xiaomi notification.
     *
     * @param ctx Context instance.
     * @param payload String format of the payload.
     */
    fun handleXiaomiNotification(ctx: Context?, payload: String?): Boolean {
        // Returns false when the context is null; a null payload is still forwarded.
        return ctx?.let { netcoreResource ->
            return@let NetcoreSDK.handleXiaomiNotification(netcoreResource, payload)
        } ?: return false
    }

    /**
     * Tracks the delivery of a Xiaomi notification.
     *
     * @param context Context instance.
     * @param payload Payload.
     */
    fun deliverXiaomiNotificationEvent(context: Context?, payload: JSONObject?) {
        context?.let { netcoreResource ->
            payload?.let { jsonPayload ->
                NetcoreSDK.deliverXiaomiNotificationEvent(netcoreResource, jsonPayload)
            } ?: NCLogger.w(logTag, "JSON payload is null.")
        }?: NCLogger.w(logTag, "Deliver Xiaomi notification failed, Context is null.")
    }

    /**
     * Tracks the open event of a Xiaomi notification clicked by the end user.
     *
     * @param context Context instance.
     * @param payload Payload.
     */
    fun openXiaomiNotificationEvent(context: Context?, payload: JSONObject?) {
        context?.let { netcoreResource ->
            payload?.let { jsonPayload ->
                NetcoreSDK.openXiaomiNotificationEvent(netcoreResource, jsonPayload)
            } ?: NCLogger.w(logTag, "JSON payload is null.")
        } ?: NCLogger.w(logTag, "Open Xiaomi notification failed, Context is null.")
    }

    /**
     * Sets the instance of InAppCustomHTMLListener.
     *
     * @param listener InAppCustomHTMLListener instance.
     */
    fun setInAppCustomHTMLListener(listener: InAppCustomHTMLListener) {
        // The listener is non-null by signature, so there is no null guard here, unlike
        // setSMTNotificationListener.
        NetcoreSDK.setInAppCustomHTMLListener(listener)
    }

    /**
     * Get previously set instance of InAppCustomHTMLListener.
     */
    fun getInAppCustomHTMLListener(): WeakReference<InAppCustomHTMLListener> {
        // The listener is held weakly, so get() on the result may return null once the listener is
        // collected.
        return NetcoreSDK.getInAppCustomHTMLListener()
    }

    /**
     * Fetches Boxx recommendation.
     *
     * @param context Application context object.
     * @param smtBoxxRequest Request object created by the application.
     * @param smtBoxxResponseListener Response listener instance.
     */
    fun getBoxxReco(
        context: Context?,
        smtBoxxRequest: SMTBoxxRequest?,
        smtBoxxResponseListener: SMTBoxxResponseListener?
    ) {
        // The request is required; a null response listener is forwarded to the SDK.
        context?.let { ctx ->
            smtBoxxRequest?.let { request ->
                NetcoreSDK.getBoxxReco(ctx, request, smtBoxxResponseListener)
            } ?: NCLogger.w(logTag, "SMTBoxxRequest object is null.")
        } ?: NCLogger.w(logTag, "Get Boxx recommendation failed, Context is null.")
    }

    /**
     * Fetches Boxx recommendation for best seller products.
     *
     * @param context Application context object.
     * @param smtBoxxRequest Request object created by the application.
     * @param smtBoxxResponseListener Response listener instance.
     */
    fun getBoxxBestSellerReco(
        context: Context?,
        smtBoxxRequest: SMTBoxxRequest?,
        smtBoxxResponseListener: SMTBoxxResponseListener?
    ) {
        context?.let { ctx ->
            smtBoxxRequest?.let { request ->
                NetcoreSDK.getBoxxBestSellerReco(ctx, request, smtBoxxResponseListener)
            } ?: NCLogger.w(logTag, "SMTBoxxRequest object is null.")
        } ?: NCLogger.w(logTag, "Get Boxx recommendation failed, Context is null.")
    }

    /**
     * Fetches Boxx recommendation for new products.
     *
     * @param context Application context object.
     * @param smtBoxxRequest Request object created by the application.
     * @param smtBoxxResponseListener Response listener instance.
     */
    fun getBoxxNewProductsReco(
        context: Context?,
        smtBoxxRequest: SMTBoxxRequest?,
        smtBoxxResponseListener: SMTBoxxResponseListener?
    ) {
        context?.let { ctx ->
            smtBoxxRequest?.let { request ->
                NetcoreSDK.getBoxxNewProductsReco(ctx, request, smtBoxxResponseListener)
            } ?: NCLogger.w(logTag, "SMTBoxxRequest object is null.")
        } ?: NCLogger.w(logTag, "Get Boxx recommendation failed, Context is null.")
    }

    /**
     * Fetches Boxx recommendation for recently viewed products.
     *
     * @param context Application context object.
     * @param smtBoxxRequest Request object created by the application.
     * @param smtBoxxResponseListener Response listener instance.
     */
    fun getBoxxRecentlyViewedReco(
        context: Context?,
        smtBoxxRequest: SMTBoxxRequest?,
        smtBoxxResponseListener: SMTBoxxResponseListener?
    ) {
        context?.let { ctx ->
            smtBoxxRequest?.let { request ->
                NetcoreSDK.getBoxxRecentlyViewedReco(ctx, request, smtBoxxResponseListener)
            } ?: NCLogger.w(logTag, "SMTBoxxRequest object is null.")
        } ?: NCLogger.w(logTag, "Get Boxx recommendation failed, Context is null.")
    }

    /**
     * Fetches Boxx recommendation for trending products.
     *
     * @param context Application context object.
     * @param smtBoxxRequest Request object created by the application.
     * @param smtBoxxResponseListener Response listener instance.
     */
    fun getBoxxTrendingReco(
        context: Context?,
        smtBoxxRequest: SMTBoxxRequest?,
        smtBoxxResponseListener: SMTBoxxResponseListener?
    ) {
        context?.let { ctx ->
            smtBoxxRequest?.let { request ->
                NetcoreSDK.getBoxxTrendingReco(ctx, request, smtBoxxResponseListener)
            } ?: NCLogger.w(logTag, "SMTBoxxRequest object is null.")
        } ?: NCLogger.w(logTag, "Get Boxx recommendation failed, Context is null.")
    }

    /**
     * Fetches already generated FCM token.
     *
     * @param context Application context object.
     */
    fun fetchAlreadyGeneratedFcmToken(context: Context?) {
        // Unlike most methods here, there is no try/catch, so exceptions from the SDK reach the
        // caller.
        context?.let { ctx ->
            NetcoreSDK.fetchAlreadyGeneratedFcmToken(context)
        } ?: NCLogger.w(logTag, "Context is null.")
     }
}
