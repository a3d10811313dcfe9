// Stand-in for the push SDK's core (the SDK is not served by any registry). It parses a push
// payload, stores and de-duplicates it, schedules it, shows it with NotificationCompat, handles its
// taps and records its events; there is no server. A payload is a JSON object:
// {trid, title, message, deeplink, type (simple|bigimage|carousel_portrait|carousel_landscape|audio|gif),
//  mediaUrl, ttl, scheduledDate, publishedDate (yyyy-MM-dd'T'HH:mm:ss UTC), collapseKey, category, tag,
//  campaignId, customPayload {..}, actionButton [{actionName, actionDeeplink, aTyp, copyText, replyText,
//  snoozeDuration, trackEvent}]}.
package `in`.netcore.smartechfcm.core

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import `in`.netcore.smartechfcm.NetcoreSDK
import `in`.netcore.smartechfcm.logger.NCLogger
import engine.sdk.core.notification.model.NotificationData
import org.json.JSONException
import org.json.JSONObject
import sdk.messaging.core.notification.model.NotificationActionParcel
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object PushCore {
    const val CHANNEL_ID = "smt_default_channel"
    const val ACTION_RECEIVER = "com.pritanor.android.notification.SMTPNActionReceiver"
    const val ALARM_SERVICE = "com.pritanor.android.notification.services.SMTAlarmService"
    const val MUSIC_SERVICE = "com.pritanor.android.notification.audio.SMTMusicService"
    const val DELETE_ACTION = "com.pritanor.android.notif_action_delete"
    private const val TAG = "PushCore"

    @JvmStatic
    fun utcFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    private fun parseDate(value: String?): Date? =
        if (value.isNullOrEmpty()) null else try { utcFormat().parse(value) } catch (e: Exception) { null }

    /** Reads a payload into the SDK's notification model; null when it is no SDK push. */
    @JvmStatic
    fun parse(payload: String?, source: Int): NotificationData? = parseInto(payload, source, NotificationData())

    /** Reads a payload into the given model object (one of the SDK's namings). */
    @JvmStatic
    fun <T : NotificationData> parseInto(payload: String?, source: Int, into: T): T? {
        if (payload.isNullOrEmpty()) return null
        val json = try { JSONObject(payload) } catch (e: JSONException) { return null }
        val trid = json.optString("trid")
        if (trid.isEmpty()) return null
        return into.apply {
            this.trid = trid
            messageId = trid
            duplicateCheckKey = json.optString("duplicateCheckKey").ifEmpty { null }
            campaignId = json.optString("campaignId")
            title = json.optString("title")
            message = json.optString("message")
            htmlText = message
            deeplink = json.optString("deeplink")
            notificationType = json.optString("type").ifEmpty { "simple" }
            mediaUrl = json.optString("mediaUrl").ifEmpty { null }
            ttl = json.optString("ttl").ifEmpty { null }
            collapseKey = json.optString("collapseKey").ifEmpty { null }
            publishedTimestamp = json.optString("publishedDate").ifEmpty { null }
            scheduledDate = json.optString("scheduledDate").ifEmpty { null }
            scheduledPnDate = scheduledDate
            pnCategory = json.optString("category")
            pnTag = json.optString("tag")
            pnSource = source.toString()
            sourceType = source
            jsonPayload = payload
            this.payload = payload
            payloadMap = HashMap<String, Any>().also { map ->
                json.optJSONObject("customPayload")?.let { custom -> custom.keys().forEach { map[it] = custom.get(it) } }
            }
        }
    }

    /**
     * Handles an arriving push: a new one is stored and shown, or handed to the alarm service when it
     * is scheduled for later; a stored one that waits (status "s" for its alarm, "p" after a PushAmp
     * poll) is shown; any other copy is dropped.
     */
    @JvmStatic
    fun handle(context: Context, payload: String?, source: Int): Boolean {
        val data = parse(payload, source) ?: return false
        val db = SMTDatabase.get(context)
        val stored = db.find(data.trid)
        if (stored == null) {
            if (!NetcoreSDK.getOptOutStatus(context) && (parseDate(data.scheduledPnDate)?.after(Date()) == true)) {
                schedule(context, data, payload!!, source)
                return true
            }
            if (NetcoreSDK.getOptOutStatus(context)) return false
            data.notificationId = db.insert(data, payload!!, source, "d")
            recordEvent(context, "notification_delivered", data, null)
        } else if (stored.status == "s" || stored.status == "p") {
            data.notificationId = stored.notificationId
        } else {
            NCLogger.d(TAG, "Duplicate push ${data.trid} dropped.")
            return false
        }
        render(context, data)
        db.updateStatus(data.trid, "r")
        NetcoreSDK.notifyListener(data)
        return true
    }

    /** Stores a push that waits for its alarm, with status "s". */
    @JvmStatic
    fun store(context: Context, data: NotificationData, payload: String, source: Int): Int {
        data.notificationId = SMTDatabase.get(context).insert(data, payload, source, "s")
        return data.notificationId
    }

    /** Stores a push with status "s" and hands it to the app's alarm service, which sets its exact alarm. */
    @JvmStatic
    fun schedule(context: Context, data: NotificationData, payload: String, source: Int) {
        store(context, data, payload, source)
        val intent = Intent()
            .putExtra("notif_data", data)
            .putExtra("payload", payload)
            .putExtra("is_from_boot_reciever", false)
            .putExtra("is_notification_snoozed", false)
        JobIntentService.enqueueWork(context, Class.forName(ALARM_SERVICE), 1001, intent)
    }

    private fun channel(context: Context): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = notificationManager(context)
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT))
            }
        }
        return CHANNEL_ID
    }

    private fun receiverIntent(context: Context, extras: Bundle): Intent =
        Intent().setClassName(context, ACTION_RECEIVER).putExtras(extras)

    private fun broadcast(context: Context, code: Int, intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)

    /** The builder of a push: title, text, icon, colour, tap and delete intents. */
    @JvmStatic
    fun builder(context: Context, data: NotificationData, title: String?, text: String?, tap: PendingIntent?): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context, channel(context))
            .setSmallIcon(NetcoreSDK.smallIcon(context))
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(tap)
        NetcoreSDK.iconColor(context)?.let { builder.setColor(it) }
        val delete = Bundle().apply {
            putString("type", data.notificationType)
            putParcelable("notificationParcel", data)
        }
        builder.setDeleteIntent(broadcast(context, data.notificationId + 100000,
            receiverIntent(context, delete).setAction(DELETE_ACTION)))
        return builder
    }

    /** Shows a push in the tray under its notification id. */
    @JvmStatic
    fun render(context: Context, data: NotificationData) {
        val tapExtras = Bundle().apply {
            putString("type", data.notificationType)
            putParcelable("notificationParcel", data)
        }
        if (data.notificationType == "audio" || data.notificationType == "gif" || data.notificationType == "bigimage") {
            data.mediaPath = download(context, data)
            data.filePath = data.mediaPath
        }
        val builder = builder(context, data, data.title, data.message, broadcast(context, data.notificationId, receiverIntent(context, tapExtras)))
        // Only the image pushes show their media as a picture; an audio push gets the player below.
        data.mediaPath?.takeIf { data.notificationType == "bigimage" || data.notificationType == "gif" }?.let { path ->
            BitmapFactory.decodeFile(path)?.let { builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(it)) }
        }
        if (data.notificationType == "audio" && data.filePath != null) {
            builder.addAction(0, "Play", PendingIntent.getService(context, data.notificationId,
                Intent().setClassName(context, MUSIC_SERVICE).putExtra("notificationParcel", copy(data, "ACTION_PLAY")),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        val buttons = try { JSONObject(data.jsonPayload).optJSONArray("actionButton") } catch (e: JSONException) { null }
        for (i in 0 until (buttons?.length() ?: 0)) {
            val button = buttons!!.getJSONObject(i)
            val parcel = NotificationActionParcel(button.optInt("aTyp", 1), button.optString("copyText"),
                button.optInt("trackEvent", 1), button.optString("replyText"), button.optInt("snoozeDuration", 600))
            val extras = Bundle().apply {
                putString("smatechAction", button.optString("actionName"))
                putString("actionDeeplink", button.optString("actionDeeplink"))
                putParcelable("notificationParcel", data)
                putParcelable("notificationActionButtonParcel", parcel)
            }
            val action = NotificationCompat.Action.Builder(0, button.optString("actionName"),
                broadcast(context, data.notificationId * 10 + i + 1, receiverIntent(context, extras)))
            if (parcel.actionType == 3) {
                action.addRemoteInput(RemoteInput.Builder("key_text_reply").setLabel(button.optString("actionName")).build())
            }
            builder.addAction(action.build())
        }
        notificationManager(context).notify(data.notificationId, builder.build())
    }

    /** A copy of a push with another action (the audio player's buttons). */
    @JvmStatic
    fun copy(data: NotificationData, action: String): NotificationData {
        val parcel = android.os.Parcel.obtain()
        data.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = NotificationData.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        return copy.apply { this.action = action }
    }

    @JvmStatic
    fun notificationManager(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Copies the push's media to a file of its own; null when there is none or it can't be read. */
    private fun download(context: Context, data: NotificationData): String? {
        val url = data.mediaUrl ?: return null
        return try {
            val file = File(context.cacheDir, "smt_media_${data.trid}")
            URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            file.absolutePath
        } catch (e: Exception) {
            NCLogger.e(TAG, "Media of ${data.trid} not loaded: $e")
            null
        }
    }

    /** A tap on a push: it is recorded as clicked, its deep link opens and it leaves the tray. */
    @JvmStatic
    fun click(context: Context, bundle: Bundle, deeplink: String? = null) {
        val data = bundle.getParcelable<NotificationData>("notificationParcel") ?: return
        recordEvent(context, "notification_clicked", data, deeplink ?: data.deeplink)
        SMTDatabase.get(context).updateStatus(data.trid, "c")
        launchDeepLink(context, deeplink ?: data.deeplink)
        cancel(context, data.notificationId)
    }

    @JvmStatic
    fun cancel(context: Context, notificationId: Int) {
        notificationManager(context).cancel(notificationId)
    }

    /** Opens a deep link, or the app when the push has none. */
    @JvmStatic
    fun launchDeepLink(context: Context, deeplink: String?) {
        val intent = if (deeplink.isNullOrEmpty()) context.packageManager.getLaunchIntentForPackage(context.packageName)
        else Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
        intent ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            NCLogger.e(TAG, "Deep link not opened: $e")
        }
    }

    /** Sends an SDK event (EVENT_PN_CLICKED, ...) to the app, locally and as a broadcast of its package. */
    @JvmStatic
    fun broadcastEvent(context: Context, bundle: Bundle, action: String) {
        val intent = Intent(action).putExtras(bundle)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        context.sendBroadcast(Intent(intent).setPackage(context.packageName))
    }

    @JvmStatic
    fun recordEvent(context: Context, name: String, data: NotificationData?, deeplink: String?, extra: Map<String, Any?>? = null) {
        val json = JSONObject()
        data?.let {
            json.put("trid", it.trid).put("campaignId", it.campaignId).put("source", it.pnSource).put("category", it.pnCategory)
        }
        deeplink?.let { json.put("deeplink", it) }
        extra?.forEach { (k, v) -> json.put(k, v) }
        SMTDatabase.get(context).recordEvent(name, json)
    }

    @JvmStatic
    fun isTtlExpired(ttl: String?): Boolean = parseDate(ttl)?.before(Date()) == true

    @JvmStatic
    fun color(value: String?): Int? = try { value?.let { Color.parseColor(it) } } catch (e: IllegalArgumentException) { null }
}
