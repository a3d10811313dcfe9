// Stand-in for the push SDK's audio push (the SDK is not served by any registry): a tap opens the
// push and closes its player.
package sdk.messaging.core.notification.audio

import android.content.Context
import android.os.Bundle
import `in`.netcore.smartechfcm.core.PushCore
import sdk.core.base.notification.helper.NotificationHelper

class AudioNotification private constructor() {
    fun handleClick(context: Context, bundle: Bundle) {
        NotificationHelper.getInstance().handleExtras(bundle, context, false)
        PushCore.click(context, bundle)
    }

    companion object {
        private val instance = AudioNotification()

        @JvmStatic
        fun getInstance() = instance
    }
}
