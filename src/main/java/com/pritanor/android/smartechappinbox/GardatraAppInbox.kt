/*
 * Exposes the app inbox as a process-wide singleton that holds its context weakly and forwards
 * each call to SMTAppInboxDataProvider, SMTAppInboxDatabaseService or the inbox views. Most
 * methods first resolve the weak context, so they quietly do nothing or return null or empty
 * results once it has been collected. Errors are caught and logged rather than thrown to callers.
 * initAppInboxSDK sets the enabled flags, and those flags start out false for the enabled state,
 * so it should run before the request-based fetch.
 */
package com.pritanor.android.smartechappinbox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.pritanor.android.Gardatra
import com.pritanor.android.inbox.SMTAppInboxData
import com.pritanor.android.logger.SMTLogger
import com.pritanor.android.network.SMTThreadPoolManager
import com.pritanor.android.preference.SMTPreferenceHelper
import com.pritanor.android.smartechappinbox.db.SMTAppInboxDatabaseService
import com.pritanor.android.smartechappinbox.network.model.SMTInboxCategory
import com.pritanor.android.smartechappinbox.network.model.SMTInboxMessageData
import com.pritanor.android.smartechappinbox.utility.SMTAppInboxMessageType
import com.pritanor.android.smartechappinbox.utility.SMTAppInboxRequestBuilder
import com.pritanor.android.smartechappinbox.utility.SMTInboxMessageStatus
import com.pritanor.android.smartechappinbox.utility.SMTInboxNotificationHandler
import com.pritanor.android.smartechappinbox.utility.SMTInboxUtility
import com.pritanor.android.smartechappinbox.views.activity.SMTInboxActivity
import com.pritanor.android.smartechappinbox.views.fragment.SMTInboxFragment
import java.lang.ref.WeakReference

/**
 * The constructor is private; instances come only from getInstance, so the context captured here
 * is the one passed on the first call.
 */
class GardatraAppInbox private constructor(val context: WeakReference<Context>) {
    /**
     * Stays false until initAppInboxSDK copies the setting. Only the request-based
     * getAppInboxMessages and the background init task check it.
     */
    private var isSMTAppInboxEnabled = false

    private val TAG = GardatraAppInbox::class.java.name

    private var isSMTAppInboxEventEnabled = true

    /**
     * Passes disableBack as true so the fragment knows it is embedded in a host container. It is
     * added under the tag "InBox", and commit() schedules the transaction rather than running it
     * at once.
     */
    private fun addInBoxFragment(activity: FragmentActivity, containerId: Int) {
        try {
            val inboxFragment: Fragment = SMTInboxFragment()
            val args = Bundle()
            args.putBoolean("disableBack", true)
            inboxFragment.arguments = args
            val supportFragmentManager: FragmentManager = activity.supportFragmentManager
            val beginTransaction = supportFragmentManager.beginTransaction()
            beginTransaction.add(containerId, inboxFragment, "InBox")
            beginTransaction.commit()
        } catch (ignored: Throwable) {
            SMTLogger.printStackTrace(ignored)
        }
    }

    /**
     * Runs after fetchAppInboxMessages inside the init task. It reads the weak context, whereas
     * the task itself uses the context passed to initAppInboxSDK.
     */
    private fun validateNotificationTTL() {
        this.context.get()?.let {
            try{
                SMTAppInboxDataProvider.getInstance(it).validateNotificationsTTL()
            }catch (e: Throwable) {
                SMTLogger.printStackTrace(e)
            }
        }
    }

    /**
     * Unlike the message getters, this never returns null. A collected context or a provider
     * failure both give an empty list.
     */
    fun getAppInboxCategoryList(): ArrayList<SMTInboxCategory> {
        var inboxList: ArrayList<SMTInboxCategory>? = null

        this.context.get()?.let {
            try{
                inboxList = SMTAppInboxDataProvider.getInstance(it).category
            }catch (e: Throwable) {
                SMTLogger.printStackTrace(e)
            }
        }

        return inboxList ?:  ArrayList()
    }

    /**
     * Null means the context was collected, and an empty list means the provider threw. Callers
     * can tell those two cases apart.
     */
    fun getAppInboxMessages(messageType: SMTAppInboxMessageType): ArrayList<SMTInboxMessageData>? {
        var inboxList: ArrayList<SMTInboxMessageData>? = null

        this.context.get()?.let {
            inboxList = try{
                SMTAppInboxDataProvider.getInstance(it).getAppInboxMessage(messageType)
            }catch (t: Throwable){
                SMTLogger.printStackTrace(t)
                ArrayList()
            }
        }

        return inboxList
    }

    /**
     * Filters by the given category names and follows the same null-versus-empty rule as the
     * type-based overload.
     */
    fun getAppInboxMessages(category: ArrayList<String>): ArrayList<SMTInboxMessageData>? {
        var inboxList: ArrayList<SMTInboxMessageData>? = null

        this.context.get()?.let {
            inboxList = try {
                SMTAppInboxDataProvider.getInstance(it).getAppInboxMessage(category)
            }catch (t: Throwable){
                SMTLogger.printStackTrace(t)
                ArrayList()
            }
        }

        return inboxList
    }

    /***
     *
     * Method to get App Inbox messages for the given request.
     * @param request SMTAppInboxRequestBuilder - describes the messages to fetch
     * @see SMTAppInboxRequestBuilder
     */
    fun getAppInboxMessages(request: SMTAppInboxRequestBuilder) {
        // If initAppInboxSDK has not enabled the inbox, only an error is logged. Results from the
        // provider are not returned here.
        if (isSMTAppInboxEnabled) {
            this.context.get()?.let {
                try{
                    SMTAppInboxDataProvider.getInstance(it).getAppInboxMessagesData(request)
                }catch (t: Throwable){
                    SMTLogger.printStackTrace(t)
                }
            }
        } else {
            SMTLogger.e(TAG, "GardatraAppInbox SDK is not initialized.")
        }
    }

    /**
     * Logs and swallows provider errors, so the caller never learns whether the dismissal was
     * stored.
     */
    fun markMessageAsDismissed(payload: SMTInboxMessageData) {
        this.context.get()?.let {
            try{
                SMTAppInboxDataProvider.getInstance(it).markMessageAsDismissed(payload)
            }catch (t: Throwable){
                SMTLogger.printStackTrace(t)
            }
        }
    }

    fun markMessageAsClicked(deeplinkPath: String, payload: SMTInboxMessageData) {
        try{
            // The click is recorded before the notification handler runs. If recording throws, the
            // outer catch skips the deeplink handling entirely.
            this.context.get()?.let {
                SMTAppInboxDataProvider.getInstance(it).markMessageAsClicked(payload, deeplinkPath)

                //let the notification handler process the click
                SMTInboxNotificationHandler.handleNotificationClick(it, deeplinkPath, payload.smtCustomPayload,
                    payload.smtJsonPayload)
            }
        }catch (e: Throwable){
            SMTLogger.printStackTrace(e)
        }

    }

    fun getAppInboxMessageById(trId: String): SMTInboxMessageData? {
        var inboxMessageData: SMTInboxMessageData? = null
        try{
            // The lookup is scoped to the current user identity, so a trId stored under another
            // identity yields null. These services receive the WeakReference itself, not the
            // resolved context.
            val identity = Gardatra.getInstance(this.context).getUserIdentity()
            inboxMessageData = SMTAppInboxDatabaseService.getInstance(this.context).getInboxMessageByIdAndIdentity(trId, identity)
        }catch (t: Throwable){
            SMTLogger.printStackTrace(t)
        }

        return inboxMessageData
    }

    fun markMessageAsViewed(payload: SMTInboxMessageData) {
        this.context.get()?.let {
            try{
                // The string status is mapped to its integer form so it can be compared by order.
                val status = SMTInboxUtility.getIntInboxStatusFromString(payload.smtPayload.status)

                // Only statuses at or below DELIVERED get marked as viewed. A message already at a
                // later status is left unchanged, which stops a repeat view from being recorded.
                if (status <= SMTInboxMessageStatus.DELIVERED.value)
                    SMTAppInboxDataProvider.getInstance(it).markMessageAsViewed(payload)
            }catch (e: Throwable) {
                SMTLogger.printStackTrace(e)
            }
        }
    }

    fun getAppInboxMessageCount(type: SMTAppInboxMessageType) : Int {
        return try {
            // Returns 0 when the query throws, so a failure looks the same as an empty inbox.
            SMTAppInboxDatabaseService.getInstance(this.context).getInboxMessageCount(type.value)
        }catch (e: Throwable){
            SMTLogger.printStackTrace(e)
            0
        }
    }

    internal fun isAppInboxEnabled(): Boolean = isSMTAppInboxEnabled

    internal fun isAppInboxEventEnabled(): Boolean = isSMTAppInboxEventEnabled

    /**
     * Returns null on failure, and may also return null for a null input, depending on
     * SMTInboxUtility.
     */
    fun parseHtml(html: String?): Spanned? {
        return try {
            SMTInboxUtility.parseHtml(html)
        }catch (e: Throwable){
            SMTLogger.printStackTrace(e)
            null
        }
    }

    /**
     * Starts the full-screen inbox activity from the caller's context, not from the stored weak
     * one.
     */
    fun displayAppInbox(context: Context) {
        try{
            context.startActivity(Intent(context, SMTInboxActivity::class.java))
        }catch (e: Throwable) {
            SMTLogger.printStackTrace(e)
        }
    }

    fun displayAppInbox(activity: FragmentActivity, containerId: Int) {
        // Rejects zero and negative ids before any fragment transaction starts.
        if (containerId <= 0) {
            SMTLogger.e(TAG, "Please provide valid container id.")
            return
        }

        try{
            addInBoxFragment(activity, containerId)
        }catch (e: Throwable) {
            SMTLogger.printStackTrace(e)
        }
    }

    /**
     * Use this method only to init app Inbox SDK.
     * @param context application context
     * @param smtAppInboxData App Inbox settings
     */
    fun initAppInboxSDK(context: Context, smtAppInboxData: SMTAppInboxData) {
        // The flags are assigned before anything else, so they take effect even if saving the
        // settings throws afterwards.
        try{
            isSMTAppInboxEnabled = smtAppInboxData.isSMTAppInboxEnabled
            isSMTAppInboxEventEnabled = smtAppInboxData.isSMTAppInboxEventEnabled

            // Settings are saved whether or not the inbox is enabled. Only the background task
            // depends on the flag.
            SMTInboxUtility.saveInboxSettings(context, smtAppInboxData)
            // Order inside the task: store the SDK version string, fetch messages, then expire
            // messages whose TTL has passed. The TTL check therefore sees freshly fetched data.
            val initAppInboxSDKTask = Runnable {
                try {
                    SMTPreferenceHelper.getAppPreferenceInstance(context, null).setString("smt_inbox_sdk_version", "3.5.1")
                }catch (e: Throwable){
                    SMTLogger.printStackTrace(e)
                }

                SMTAppInboxDataProvider.getInstance(context).fetchAppInboxMessages()

                validateNotificationTTL()
            }

            // Each call while enabled submits a new task, so repeated init calls fetch again.
            if(isSMTAppInboxEnabled) {
                SMTThreadPoolManager.getInstance().execute(initAppInboxSDKTask)
            }
        }catch (t: Throwable){
            SMTLogger.printStackTrace(t)
        }
    }

    @Keep
    companion object {
        /**
         * Volatile makes the instance published inside the synchronized block visible to threads
         * that read it without the lock.
         */
        @Volatile
        private var INSTANCE: GardatraAppInbox? = null

        @JvmStatic
        fun getInstance(context: WeakReference<Context>): GardatraAppInbox =
            INSTANCE ?: synchronized(GardatraAppInbox::class.java) {
                // Double-checked locking means at most one instance is ever built. Context
                // arguments on later calls are ignored.
                INSTANCE ?: buildInstance(context).also { INSTANCE = it }
            }

        /**
         * Kept separate so that the private constructor is reached only through getInstance.
         */
        private fun buildInstance(context: WeakReference<Context>): GardatraAppInbox {
            return GardatraAppInbox(context)
        }
    }
}
