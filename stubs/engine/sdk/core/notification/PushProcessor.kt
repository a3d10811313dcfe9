// Stand-in for the push SDK's push processor under one of its package namings (the SDK is not
// served by any registry).
package engine.sdk.core.notification

import android.content.Context

class PushProcessor(private val handler: NotificationHandler) {
    fun handlePush(context: Context, payload: String, sourceType: Int, fromPushAmp: Boolean): Boolean =
        handler.handle(context, payload, sourceType)
}
