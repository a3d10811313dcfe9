// Stand-in for the push SDK's logger (the SDK is not served by any registry).
package `in`.netcore.smartechfcm.logger

import android.util.Log

object NCLogger {
    /** Messages at this android.util.Log level and above are written (setDebugLevel). */
    @JvmField
    var level = Log.WARN

    @JvmStatic
    fun d(tag: String, message: String) { if (level <= Log.DEBUG) Log.d(tag, message) }

    @JvmStatic
    fun w(tag: String, message: String) { if (level <= Log.WARN || level > Log.ASSERT) Log.w(tag, message) }

    @JvmStatic
    fun e(tag: String, message: String) { Log.e(tag, message) }
}
