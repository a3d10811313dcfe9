// Stand-in for the push SDK's inbox click handling (the SDK is not served by any registry): the
// deep link opens and the app hears com.gardatra.EVENT_PN_INBOX_CLICK.
package com.pritanor.android.smartechappinbox.utility

import android.content.Context
import android.content.Intent
import `in`.netcore.smartechfcm.core.PushCore

object SMTInboxNotificationHandler {
    fun handleNotificationClick(context: Context, deeplink: String?, customPayload: String?, payload: String?) {
        context.sendBroadcast(Intent("com.gardatra.EVENT_PN_INBOX_CLICK").setPackage(context.packageName)
            .putExtra("deeplink", deeplink).putExtra("customPayload", customPayload).putExtra("payload", payload))
        PushCore.launchDeepLink(context, deeplink)
    }
}
