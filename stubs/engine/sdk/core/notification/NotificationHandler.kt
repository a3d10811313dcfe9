// Stand-in for the push SDK's push handler under one of its package namings (the SDK is not served
// by any registry): the core replacement stores, de-duplicates and shows the push.
package engine.sdk.core.notification

import android.content.Context
import `in`.netcore.smartechfcm.core.PushCore

open class NotificationHandler {
    open fun handle(context: Context, payload: String, sourceType: Int): Boolean = PushCore.handle(context, payload, sourceType)
}
