// Stand-in for the push SDK's push handler under one of its package namings (the SDK is not served
// by any registry).
package app.sdk.internal.notification

import android.content.Context

class NotificationHandler(private val renderer: NotificationRenderer) {
    fun handleNotification(context: Context, payload: String, sourceType: Int, fromScheduler: Boolean): Boolean =
        renderer.render(context, payload, sourceType)
}
