/*
 * Turns taps, replies and dismissals on the SDK's push notifications into clipboard writes,
 * tracked events, broadcasts, deep links, rescheduling and rebuilt notifications. onReceive sorts
 * each broadcast in a fixed order: the delete action first, then a per-type click handler chosen
 * from the "type" extra, and last the button actions in handleNotificationAction. A button action
 * runs only when the bundle carries the "smatechAction" key. It reads the NotificationData and
 * NotificationActionParcel from the bundle and branches on the parcel's action type. Two private
 * helpers make follow-up intents: buildSimplePN sends a later click back to this receiver as a
 * simple notification, and postponePush hands a snoozed notification to SMTAlarmService.
 */
package com.pritanor.android.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log

import com.pritanor.android.notification.services.SMTAlarmService

import android.graphics.Bitmap
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput

import sdk.messaging.core.notification.NotificationActionType
import sdk.messaging.core.notification.NotificationBuilder
import sdk.messaging.core.notification.DefaultNotificationBuilder
import sdk.messaging.core.notification.NotificationActionHelper
import sdk.messaging.core.notification.NotificationType
import sdk.messaging.core.notification.BigImageNotification
import sdk.messaging.core.notification.SimpleNotification
import sdk.messaging.core.notification.audio.AudioNotification
import sdk.messaging.core.notification.model.NotificationActionParcel
import sdk.messaging.core.notification.model.NotificationData
import sdk.messaging.core.notification.gif.GifNotification
import sdk.messaging.core.deeplink.DeepLinkLauncher
import sdk.messaging.core.database.ScheduledPNHelper
import sdk.messaging.core.event.EventTracker
import sdk.messaging.core.event.EventCodes
import sdk.messaging.core.logging.SdkLogger

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.json.JSONObject

class SMTPNActionReceiver : BroadcastReceiver() {

    /**
     * Tag passed to SdkLogger for both the verbose success message and the warning in the catch
     * block.
     */
    val logTag = SMTPNActionReceiver::class.java.simpleName

    /**
     * Each branch returns once it has handled the broadcast, so a single broadcast runs at most
     * one handler. Everything runs inside one try, so no exception escapes to the system.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            val pnUtils = NotificationActionHelper()

            // The delete action is checked before anything else and always returns, even when it
            // has no extras, so it never reaches the type or action handling.
            if (intent != null && intent.action != null && intent.action == "com.pritanor.android.notif_action_delete") {
                val extras = intent.extras

                if (extras != null) {
                    pnUtils.handleDeleteAction(context, extras)
                }

                return
            }

            if (intent != null) {
                val bundle = intent.extras
                if (bundle != null) {
                    val notifData = bundle.getParcelable<NotificationData>("notificationParcel") as NotificationData?

                    if (bundle.containsKey("type") && intent.action != "gardatraNotificationListener") {
                        // get returns an untyped value, and == compares it with each
                        // NotificationType value by equals. A type that matches none of the
                        // branches falls through to the action check.
                        val type = bundle.get("type")

                        //region Carousel PN
                        if (type == NotificationType.CAROUSEL_PORTRAIT.value || type == NotificationType.CAROUSEL_LANDSCAPE.value) {
                            // The carousel types hand the whole bundle to handleCarouselClick.
                            // Unlike the other types, they send no click broadcast from here.
                            context?.let {
                                pnUtils.handleCarouselClick(it, bundle)
                            }

                            return
                        }

                        //region Audio PN
                        else if (type == NotificationType.AUDIO.value) {
                            // For the audio, big image and simple types the order is the same:
                            // broadcast the click, let the type handle it, then
                            // finishClickHandling.
                            context?.let {
                                pnUtils.broadcastClickEvent(it, bundle, "com.gardatra.EVENT_PN_CLICKED")
                                AudioNotification.getInstance().handleClick(it, bundle)
                                pnUtils.finishClickHandling(it, bundle)
                            }

                            return
                        }

                        //region Big Image PN
                        else if (type == NotificationType.BIG_IMAGE.value) {
                            context?.let {
                                pnUtils.broadcastClickEvent(it, bundle, "com.gardatra.EVENT_PN_CLICKED")
                                BigImageNotification().handleClick(it, bundle)
                                pnUtils.finishClickHandling(it, bundle)
                            }

                            return
                        }

                        //region Simple PN
                        else if (type == NotificationType.SIMPLE.value) {
                            context?.let {
                                pnUtils.broadcastClickEvent(it, bundle, "com.gardatra.EVENT_PN_CLICKED")
                                SimpleNotification().handleClick(it, bundle)
                                pnUtils.finishClickHandling(it, bundle)
                            }

                            return
                        }

                        //Gif PN
                        else if (type == NotificationType.GIF.value) {
                            // The GIF branch broadcasts the click and delegates, but makes no
                            // finishClickHandling call.
                            context?.let {
                                pnUtils.broadcastClickEvent(it, bundle, "com.gardatra.EVENT_PN_CLICKED")

                                // getInstance takes the context through a WeakReference.
                                val contextRef = WeakReference(it)
                                GifNotification.getInstance(contextRef).handleClick(it, bundle)
                            }

                            return
                        }
                    }

                    //region Notification Action
                    if (!bundle.containsKey("smatechAction")) {
                        // A bundle that is neither a handled type nor a button action ends here
                        // with nothing done.
                        return
                    }

                    // This runs before the verbose log, so the message is written only if the
                    // handler does not throw.
                    handleNotificationAction(context, intent, bundle)

                    val logMsg = "handled notification: $bundle"
                    if (SdkLogger.logLevel <= Log.VERBOSE) {
                        SdkLogger.d(logTag, logMsg)
                    }
                }
            }
        } catch (t: Throwable) {
            // Catching Throwable also swallows Errors. The warning is logged only when
            // SdkLogger.logLevel is WARN or lower.
            t.printStackTrace()

            val logMsg = ": error handling notification $t"
            if (SdkLogger.logLevel <= Log.WARN) {
                SdkLogger.w(logTag, logMsg)
            }
        }
    }

    /**
     * Public entry for button actions, called by onReceive once the bundle holds "smatechAction".
     * A null context makes the whole call a no-op.
     */
    fun handleNotificationAction(context: Context?, intent: Intent, bundle: Bundle) {
        context?.let { ctx ->
            var deepLinkUrl = ""
            val pnUtils = NotificationActionHelper()
            val notifAction =
                bundle.getParcelable<NotificationActionParcel>("notificationActionButtonParcel")

            if (bundle.containsKey("actionDeeplink")) {
                // The cast throws if "actionDeeplink" holds a non-String. Without the key,
                // deepLinkUrl stays empty and that empty value is what gets tracked and launched.
                deepLinkUrl = bundle["actionDeeplink"] as String
            }

            // Without an action parcel the index falls back to 0.
            var index = notifAction?.actionType ?: 0
            // A missing notificationParcel ends the method before any branch runs, which also
            // means data is non-null in every branch.
            val data = bundle["notificationParcel"] as NotificationData? ?: return

            //region Copy/ Clipboard PN
            if (index == NotificationActionType.COPY.value) {
                // The clipboard is written on every COPY action. Tracking, clearing, broadcasting
                // and the deep link follow only when trackEvent is 1.
                val clipboard: ClipboardManager =
                    ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // "ctxt" is the clip's label. A null parcel or null copyText copies an empty
                // string.
                val clip = ClipData.newPlainText(
                    "ctxt",
                    notifAction?.copyText ?: ""
                )

                clipboard.setPrimaryClip(clip)

                if (notifAction?.trackEvent == 1) {
                    EventTracker.getInstance(ctx).recordNotificationClick(
                        data.trid,
                        data.campaignId,
                        deepLinkUrl,
                        data.pnSource,
                        data.payloadMap ?: HashMap(),
                        data.pnCategory
                    )

                    pnUtils.clearClickedNotification(ctx, data.notificationId, bundle)

                    // "type" is overwritten with the notification's own type before the broadcast,
                    // so listeners receive the notification type rather than whatever the bundle
                    // carried.
                    bundle.putString("type", data.notificationType)

                    pnUtils.broadcastEvent(
                        ctx,
                        bundle,
                        "com.gardatra.EVENT_PN_CLICKED"
                    )

                    DeepLinkLauncher.launchDeepLink(
                        ctx,
                        deepLinkUrl,
                        data.pnTag
                    )
                }
            }
            //Reply action
            else if (index == NotificationActionType.REPLY.value) {
                // The typed reply is read from the RemoteInput results under "key_text_reply"; it
                // is null when the intent carries no results.
                val remoteInput = RemoteInput.getResultsFromIntent(intent)
                val reply = remoteInput?.getCharSequence("key_text_reply")

                val trackEvent = notifAction?.trackEvent ?: 0
                data.replyText = notifAction?.replyText ?: ""
                // The notification is rebuilt from the parcel's replyText and marked as no longer
                // pending a reply.
                data.isReplyPending = false

                val notificationBuilder: NotificationBuilder = DefaultNotificationBuilder()
                notificationBuilder.notificationManager =
                    ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // buildSimplePN gets the current time in milliseconds narrowed to Int as its
                // request code. A different code on each call gives a distinct PendingIntent
                // instead of updating an earlier one.
                val notificationBuilderObj = notificationBuilder.createNotificationBuilder(
                    ctx,
                    data.replyText ?: "",
                    "",
                    "",
                    buildSimplePN(
                        ctx,
                        System.currentTimeMillis().toInt(),
                        data
                    ),
                    data
                )
                val bigStyle = NotificationCompat.BigTextStyle()

                // Android N and later parse the HTML with compact mode plus line breaks between
                // blocks. Older versions use the one-argument fromHtml.
                bigStyle.bigText(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(
                            data.htmlText ?: "",
                            Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE or Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                        )
                    } else {
                        Html.fromHtml(data.htmlText ?: "")
                    }
                )

                notificationBuilderObj.setStyle(bigStyle)
                // Clears any large icon on the rebuilt notification.
                notificationBuilderObj.setLargeIcon(null as Bitmap?)

                // Notifying under the same notificationId replaces the notification on screen
                // rather than adding a second one.
                notificationBuilder.notificationManager
                    ?.notify(
                        data.notificationId,
                        notificationBuilderObj.build()
                    )

                // The click and the reply event are recorded whatever trackEvent is. Only the
                // broadcast and the deep link depend on it.
                EventTracker.getInstance(ctx).recordNotificationClick(
                    data.trid,
                    data.campaignId,
                    deepLinkUrl,
                    data.pnSource,
                    data.payloadMap ?: HashMap(),
                    data.pnCategory
                )

                val map = HashMap<String, String?>()
                map["pnReply"] = reply.toString()
                map["trid"] = data.trid

                // Records event code 19 under the name EventCodes.forCode returns for it, with
                // "system" as the last argument.
                EventTracker.getInstance(ctx)
                    .recordEvent(
                        19,
                        EventCodes.forCode(19),
                        map,
                        "system"
                    )

                // The reply is appended as a query parameter. For example, a deep link of "home"
                // with reply "ok" becomes "home?pnReply=ok".
                val uri = Uri.parse(deepLinkUrl).buildUpon()
                    .appendQueryParameter("pnReply", reply.toString()).build()
                    .toString()

                if (trackEvent == 1) {
                    bundle.putString("type", data.notificationType)

                    pnUtils.broadcastEvent(
                        ctx,
                        bundle,
                        "com.gardatra.EVENT_PN_CLICKED"
                    )

                    DeepLinkLauncher.launchDeepLink(
                        ctx,
                        uri,
                        data.pnTag
                    )
                }
            }
            //Snooze action
            else if (index == NotificationActionType.SNOOZE.value) {
                // The new time is formatted in UTC with no zone suffix.
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("UTC")

                val now = Date()
                // Falls back to 1000 seconds when there is no action parcel.
                var snoozeDurationSec: Int =
                    notifAction?.snoozeDuration ?: 1000

                val calendar = Calendar.getInstance()
                // Calendar starts at the current time. With 300 seconds at 10:00:00 UTC,
                // postponeTime becomes "...T10:05:00".
                calendar.add(Calendar.SECOND, snoozeDurationSec)

                val postponeTime = sdf.format(calendar.time)

                if (bundle["notificationParcel"] != null) {
                    val notifPayload: String = data.jsonPayload ?: ""
                    // The stored JSON payload is reopened and marked as scheduled and snoozed
                    // before being handed to the alarm service.
                    val notifObj = JSONObject(notifPayload)

                    notifObj.put("sourceType", data.sourceType)
                    notifObj.put("is_schedule_pn", 1)
                    notifObj.put("is_snoozed_pn", 1)

                    // Both date fields get the same time. That is also why the !! below cannot
                    // fail.
                    data.scheduledDate = postponeTime
                    data.scheduledPnDate = postponeTime

                    // updateScheduledPN is called only when getInstance returns non-null.
                    ScheduledPNHelper.getInstance(WeakReference(ctx))
                        ?.updateScheduledPN(
                            data.trid,
                            data.scheduledDate!!,
                            "s"
                        )

                    // The payload is rescheduled first and the visible notification is cancelled
                    // last.
                    postponePush(
                        ctx,
                        data,
                        notifObj.toString()
                    )

                    pnUtils.cancelNotification(ctx, data.notificationId)
                }
            }

            //Dismiss action
            else if (index == NotificationActionType.DISMISS.value) {
                // Dismiss cancels the notification, then sends the same EVENT_PN_CLICKED broadcast
                // that clicks use, and records a dismiss rather than a click.
                pnUtils.cancelNotification(ctx, data.notificationId)

                bundle.putString("type", data.notificationType)

                pnUtils.broadcastEvent(
                    ctx,
                    bundle,
                    "com.gardatra.EVENT_PN_CLICKED"
                )

                EventTracker.getInstance(ctx).recordNotificationDismiss(
                    data.trid, data.campaignId, data.pnSource,
                    data.pnCategory
                )
            }

            //Normal action
            else if (index == NotificationActionType.NORMAL.value) {

                // Runs the same steps in the same order as a tracked COPY action, without the
                // clipboard write.
                EventTracker.getInstance(ctx).recordNotificationClick(
                    data.trid,
                    data.campaignId,
                    deepLinkUrl,
                    data.pnSource,
                    data.payloadMap ?: HashMap(),
                    data.pnCategory
                )

                pnUtils.clearClickedNotification(ctx, data.notificationId, bundle)

                bundle.putString("type", data.notificationType)

                pnUtils.broadcastEvent(
                    ctx,
                    bundle,
                    "com.gardatra.EVENT_PN_CLICKED"
                )

                DeepLinkLauncher.launchDeepLink(
                    ctx,
                    deepLinkUrl,
                    data.pnTag
                )
            }
        }
    }

    // Click intent that reopens the notification as a simple PN
    private fun buildSimplePN(context: Context, requestCode: Int, notifData: NotificationData): PendingIntent {
        // The extras make a later tap return to this receiver's SIMPLE branch, with the sticky
        // option turned off.
        val bundle = Bundle()
        bundle.putString("type", NotificationType.SIMPLE.value)
        bundle.putString("simple_other_region_clicked", "simple_other_region_clicked")
        bundle.putParcelable("notificationParcel", notifData)
        bundle.putBoolean("stickyEnabled", false)

        val intent = Intent(context, SMTPNActionReceiver::class.java)
        intent.putExtras(bundle)

        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent. FLAG_IMMUTABLE
        // stops whoever fires it from changing the intent.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    // Hands the snoozed notification over to the alarm service
    private fun postponePush(context: Context, notifData: NotificationData, payload: String) {
        // The intent has no target of its own; enqueueWork sends it to SMTAlarmService. The flags
        // mark the work as a snooze rather than a reschedule after boot.
        val intent = Intent()
        intent.putExtra("notif_data", notifData)
        intent.putExtra("payload", payload)
        intent.putExtra("is_from_boot_reciever", false)
        intent.putExtra("is_notification_snoozed", true)

        // JobIntentService expects the same job id for every enqueue to a given service class, so
        // the id here stays fixed at 1001.
        JobIntentService.enqueueWork(context, SMTAlarmService::class.java, 1001, intent)
    }
}
