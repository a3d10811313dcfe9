// Stand-in for the push SDK's push entry point (the SDK is not served by any registry): it hands
// FCM messages and tokens to the SDK core replacement.
package com.pritanor.android.smartechpush

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.pritanor.android.smartechpush.notification.SMTNotificationOptions
import `in`.netcore.smartechfcm.NetcoreSDK
import `in`.netcore.smartechfcm.utils.SdkUtils
import java.lang.ref.WeakReference

class SmartPush private constructor(private val context: WeakReference<Context>) {

    fun setNotificationOptions(options: SMTNotificationOptions) {
        context.get()?.let { NetcoreSDK.setNotificationOptions(it, options.smallIconTransparent, options.transparentIconBgColor) }
    }

    /** Shows an FCM message that carries an SDK push (its data key smtPayload); false for others. */
    fun handleRemotePushNotification(remoteMessage: RemoteMessage): Boolean {
        val payload = remoteMessage.data["smtPayload"] ?: return false
        val ctx = context.get() ?: return false
        return NetcoreSDK.handleNotification(ctx, SdkUtils.parseNotificationData(payload))
    }

    fun setDevicePushToken(token: String?) {
        val ctx = context.get() ?: return
        if (!token.isNullOrEmpty()) NetcoreSDK.setPushToken(ctx, token)
    }

    companion object {
        @Volatile
        private var instance: SmartPush? = null

        /** The instance of the given context's application. */
        @JvmStatic
        fun getInstance(context: WeakReference<Context>): SmartPush = synchronized(this) {
            val app = context.get()?.applicationContext
            instance?.takeIf { it.context.get() === app } ?: SmartPush(WeakReference(app)).also { instance = it }
        }
    }
}
