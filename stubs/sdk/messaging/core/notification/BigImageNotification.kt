// Stand-in for the push SDK's big-image push (the SDK is not served by any registry).
package sdk.messaging.core.notification

import android.content.Context
import android.os.Bundle
import `in`.netcore.smartechfcm.core.PushCore

class BigImageNotification {
    fun handleClick(context: Context, bundle: Bundle) = PushCore.click(context, bundle)
}
