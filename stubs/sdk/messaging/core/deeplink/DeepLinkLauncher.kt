// Stand-in for the push SDK's deep-link opener (the SDK is not served by any registry).
package sdk.messaging.core.deeplink

import android.content.Context
import `in`.netcore.smartechfcm.core.PushCore

object DeepLinkLauncher {
    @JvmStatic
    fun launchDeepLink(context: Context, deeplink: String?, tag: String?) = PushCore.launchDeepLink(context, deeplink)
}
