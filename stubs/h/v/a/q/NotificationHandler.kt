// Stand-in for the push SDK's handler under one of its package namings (the SDK is not served by
// any registry): a push with a scheduled date is stored to wait for its alarm, any other is shown.
package h.v.a.q

import android.content.Context
import `in`.netcore.smartechfcm.core.PushCore
import h.v.a.b0.q.NotificationData

class NotificationHandler private constructor(private val context: Context) {
    fun handleNotification(trid: String, payload: String, sourceType: Int, data: NotificationData) {
        if (data.publishedTimeStamp != null) PushCore.store(context, data, payload, sourceType)
        else PushCore.handle(context, payload, sourceType)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = NotificationHandler(context.applicationContext)
    }
}
