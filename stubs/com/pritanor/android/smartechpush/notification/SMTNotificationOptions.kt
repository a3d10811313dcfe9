// Stand-in for the push SDK's notification look (the SDK is not served by any registry).
package com.pritanor.android.smartechpush.notification

import android.content.Context

class SMTNotificationOptions(context: Context) {
    /** Name of the drawable used as the small icon. */
    var smallIconTransparent: String? = null
        private set
    var transparentIconBgColor: String? = null
        private set

    fun setSmallIconTransparent(drawableName: String) {
        smallIconTransparent = drawableName
    }

    fun setTransparentIconBgColor(color: String) {
        transparentIconBgColor = color
    }
}
