// Stand-in for the push SDK's analytics (the SDK is not served by any registry): a handled
// scheduled or snoozed push is recorded in the core replacement's event table.
package h.v.a.e0

import android.content.Context
import `in`.netcore.smartechfcm.core.PushCore

class AnalyticsTracker private constructor() {
    fun onNotificationHandled(context: Context) = PushCore.recordEvent(context, "notification_handled", null, null)

    companion object {
        private val instance = AnalyticsTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
