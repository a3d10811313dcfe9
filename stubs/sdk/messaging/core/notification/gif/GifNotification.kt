// Stand-in for the push SDK's GIF push (the SDK is not served by any registry).
package sdk.messaging.core.notification.gif

import android.content.Context
import android.os.Bundle
import `in`.netcore.smartechfcm.core.PushCore
import java.lang.ref.WeakReference

class GifNotification private constructor() {
    fun handleClick(context: Context, bundle: Bundle) = PushCore.click(context, bundle)

    companion object {
        private val instance = GifNotification()

        @JvmStatic
        fun getInstance(context: WeakReference<Context>) = instance
    }
}
