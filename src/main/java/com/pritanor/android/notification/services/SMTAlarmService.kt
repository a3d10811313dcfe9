/*
 * Takes a scheduled push notification from the work intent, arms an AlarmManager broadcast to
 * SMTScheduledPNReceiver for its UTC publish time, and can also hand it to NotificationHandler at
 * once. onHandleWork reads the extras and gets a request code from resolveId. If a broadcast with
 * that code already exists, it cancels the alarm, deletes the older notifications' cached media
 * through removeMediaFiles and marks them collapsed through markCollapsedOlder before
 * rescheduling. PushStore is the shared store for ids and older notifications.
 */
package com.pritanor.android.notification.services

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.pritanor.android.notification.SMTScheduledPNReceiver
import androidx.core.app.JobIntentService
import h.v.a.b0.NotificationPayload
import h.v.a.b0.NotificationType
import h.v.a.b0.q.NotificationData
import h.v.a.e0.AnalyticsTracker
import h.v.a.p.PushStore
import h.v.a.q.NotificationHandler
import h.v.a.z.Logger
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SMTAlarmService : JobIntentService() {

    companion object {

        private val requestCode = 1001

        @JvmStatic
        fun getRequestCode(): Int = requestCode

    }

    override fun onHandleWork(intent: Intent) {
        val TAG: String = SMTAlarmService::class.java.simpleName

        var isIncomingBoot: Boolean = false
        var isNotificationSnoozed: Boolean
        lateinit var notifData: NotificationData
        lateinit var payload: String
        try {
            // The non-null assertions turn a missing extra into an exception. The catch below then
            // logs it, the snooze flag falls back to false and isIncomingBoot keeps its default.
            notifData = intent.getParcelableExtra("notif_data")!!
            payload = intent.getStringExtra("payload")!!
            isIncomingBoot = intent.getBooleanExtra("is_from_boot_reciever", false)
            isNotificationSnoozed = intent.getBooleanExtra("is_notification_snoozed", false)
        } catch (t: Exception) {
            isNotificationSnoozed = false
            val errMsg: String = t.message.toString()
            Logger.e(TAG, errMsg)
        }

        try {
            run scheduleNotif@{
                val trackerId = notifData.trid
                val publishedTs = notifData.publishedTimeStamp
                val collapseKey = notifData.collapseKey
                // Scheduling needs both a non-empty tracker id and a publish timestamp. Without
                // them the block schedules nothing and control goes straight to the
                // immediate-handling check below.
                if (trackerId.isNotEmpty() && publishedTs != null) {

                    val id = resolveId(collapseKey, notifData.notificationId, notifData.trid)

                    // get the Alarm Service
                    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

                    // When the id is 0 or less, the labeled return leaves only the run block. No
                    // alarm is set, but the immediate-handling step below still runs.
                    val localIntent = if (id > 0) Intent(this, SMTScheduledPNReceiver::class.java) else return@scheduleNotif
                    localIntent.putExtra("notification_data", payload)
                    localIntent.putExtra("source_type", notifData.sourceType)
                    localIntent.putExtra("is_snoozed_notification", isNotificationSnoozed)

                    var debugMsg = ""
                    val pendingIntentPayload: PendingIntent
                    // FLAG_NO_CREATE returns an existing PendingIntent or null, and never creates
                    // one. Matching uses the request code and Intent.filterEquals, which ignores
                    // extras. So the bare receiver intent finds any earlier alarm with this id,
                    // whatever payload it carried.
                    if (PendingIntent.getBroadcast(this, id, Intent(this, SMTScheduledPNReceiver::class.java), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE) != null) {
                        debugMsg = "CANCEL $id - ${notifData.title}  ${notifData.trid}"
                        Logger.d("SMTAlarm", debugMsg)

                        // cancel any previously created pending intent
                        alarmManager.cancel(
                            PendingIntent.getBroadcast(
                                this,
                                id,
                                Intent(this, SMTScheduledPNReceiver::class.java),
                                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                        // These steps come after the cancel: the older notifications' cached files
                        // are deleted and their store entries are marked collapsed before the new
                        // alarm replaces them.
                        removeMediaFiles(trackerId, collapseKey)
                        markCollapsedOlder(trackerId, collapseKey)

                        // creating pending Intent to handle notifications
                        pendingIntentPayload = PendingIntent.getBroadcast(this, id, localIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    } else {
                        debugMsg = "CREATE $id - ${notifData.title}  ${notifData.trid}"
                        Logger.d("SMTAlarm", debugMsg)

                        // creating pending Intent to handle notifications
                        pendingIntentPayload = PendingIntent.getBroadcast(this, id, localIntent, PendingIntent.FLAG_IMMUTABLE)
                    }

                    // The pattern has no zone part. Setting UTC below makes the string count as
                    // UTC time, not device-local time.
                    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

                    sdf.timeZone = TimeZone.getTimeZone("UTC")

                    // A string that doesn't fit the pattern makes parse throw. The outer catch
                    // logs it, so that run sets no alarm and also skips the immediate handling.
                    val scheduledTime: Date = sdf.parse(publishedTs)
                    // Below API 23, set is used. From there on, setExactAndAllowWhileIdle fires at
                    // the exact time even in Doze; from API 31 only while the exact-alarm permission
                    // is granted, else the inexact setAndAllowWhileIdle is used.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, scheduledTime.time, pendingIntentPayload)
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, scheduledTime.time, pendingIntentPayload)
                    } else {
                        val dateTs = "SCHEDULE TIME [$scheduledTime] - [${scheduledTime.time}]"
                        Logger.d("SMTAlarm", dateTs)
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, scheduledTime.time, pendingIntentPayload)
                    }
                }
            }

            // handle the notification now unless it came from boot or was snoozed
            if (!isIncomingBoot && !isNotificationSnoozed) {
                // This runs whether or not an alarm was set just above. It is skipped for
                // boot-time rescheduling and for snoozed notifications.
                NotificationHandler.getInstance(this).handleNotification(notifData.trid, payload, notifData.sourceType, notifData)
                AnalyticsTracker.getInstance().onNotificationHandled(this)
            }

        } catch (t: Exception) {
            val errMsg: String = t.message.toString()
            Logger.e(TAG, errMsg)
        }
    }

    /**
     * With a non-empty collapse key, the payload's notificationId becomes the request code.
     * Otherwise PushStore maps the tracker id to an id. That id must be above 0, or onHandleWork
     * skips scheduling.
     */
    fun resolveId(collapseKey: String?, notificationId: Int, trackerId: String): Int {
        return if (collapseKey != null && collapseKey.isNotEmpty())
            notificationId
        else
            PushStore.invoke(WeakReference(this)).getId(trackerId)
    }

    /**
     * Asks PushStore for older notifications that match the tracker id and collapse key, then
     * deletes their cached files by type. For the carousel types it deletes every item image; for
     * audio, GIF and big-image it deletes the single media path. A null or empty result, or any
     * other type, leaves files alone.
     */
    fun removeMediaFiles(trackerId: String, collapseKey: String?) {

        // Skips files that don't exist. A failed delete is only logged and never throws, so one
        // bad path doesn't stop the rest.
        fun deleteIfExistInMemory(path: String) {
            val fdelete = File(path)
            if (fdelete.exists()) {
                if (fdelete.delete()) {
                    Logger.v("b", "File delete success :- $path")
                } else {
                    Logger.v("b", "File delete failed :- $path")
                }
            }
        }

        val array: ArrayList<NotificationPayload>? = PushStore.invoke(WeakReference(this)).findOldCollabNotificationById(trackerId, collapseKey)
        if (array != null && array.size > 0)
            for (it in array) {
                when(it.data.notificationType) {
                    NotificationType.CAROUSEL_PORTRAIT.value, NotificationType.CAROUSEL_LANDSCAPE.value -> {
                        val carouselItems = it.data.carouselItems
                        if (carouselItems != null) {
                            for (i in carouselItems) {
                                val imagePath = i.imagePath
                                if (imagePath != null) {
                                    Logger.d("CAROUSEL PATH ", imagePath)
                                    deleteIfExistInMemory(imagePath)
                                }
                            }
                        }
                    }
                    NotificationType.AUDIO.value, NotificationType.GIF.value,NotificationType.BIG_IMAGE.value -> {
                        val mediaPath = it.data.mediaPath
                        if (mediaPath != null) {
                            Logger.d("GIF_AUDIO_IMG ", mediaPath)

                            deleteIfExistInMemory(mediaPath)
                        }
                    }
                }
            }
    }

    /**
     * Without a collapse key there is nothing to collapse, so nothing changes in the store.
     */
    fun markCollapsedOlder(trackerId: String, collapseKey: String?) {
        if (collapseKey != null && collapseKey.isNotEmpty()){
            PushStore.invoke(WeakReference(applicationContext)).markCollapsedOlder(trackerId, collapseKey)
        }
    }
}
