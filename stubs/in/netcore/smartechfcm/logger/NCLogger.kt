// Stand-in for the push SDK's logger (the SDK is not served by any registry); the SDK's other
// namings of its logger point here.
package `in`.netcore.smartechfcm.logger

import android.util.Log

object NCLogger {
    /** Messages at this android.util.Log priority and above are written (setDebugLevel). */
    @JvmField
    var logLevel = Log.WARN

    @JvmStatic
    fun v(tag: String, message: String) { if (logLevel <= Log.VERBOSE) Log.v(tag, message) }

    @JvmStatic
    fun d(tag: String, message: String) { if (logLevel <= Log.DEBUG) Log.d(tag, message) }

    @JvmStatic
    fun w(tag: String, message: String) { if (logLevel <= Log.WARN) Log.w(tag, message) }

    @JvmStatic
    fun e(tag: String, message: String) { Log.e(tag, message) }
}
