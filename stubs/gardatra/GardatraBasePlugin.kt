// Stand-in for the push SDK's React Native plugin (not served by any registry; no JavaScript runs
// here): it keeps the inbox clicks that it would hand to JavaScript.
package gardatra

import android.os.Bundle

class GardatraBasePlugin private constructor() {
    /** The inbox clicks not yet taken by JavaScript, oldest first. */
    val pendingClicks = ArrayList<Bundle>()

    fun handleInboxClick(extras: Bundle) {
        pendingClicks.add(extras)
    }

    companion object {
        private val instance = GardatraBasePlugin()

        @JvmStatic
        fun getInstance(): GardatraBasePlugin = instance
    }
}
