// Stand-in for the push SDK's React Native plugin receiver (not served by any registry): it hands
// an inbox click (com.gardatra.EVENT_PN_INBOX_CLICK) to the plugin.
package gardatra

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

class AppLogger : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        plugin?.handleInboxClick(intent.extras ?: Bundle())
    }

    companion object {
        @JvmField
        var plugin: GardatraBasePlugin? = null
    }
}
