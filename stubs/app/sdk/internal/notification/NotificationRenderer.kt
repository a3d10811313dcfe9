// Stand-in for the push SDK's renderer under one of its package namings (the SDK is not served by
// any registry): the core replacement shows the push.
package app.sdk.internal.notification

import android.content.Context
import `in`.netcore.smartechfcm.core.PushCore

class NotificationRenderer {
    fun render(context: Context, payload: String, sourceType: Int): Boolean = PushCore.handle(context, payload, sourceType)
}
