// Stand-in for the push SDK's inbox logger (the SDK is not served by any registry).
package com.pritanor.android.logger

import `in`.netcore.smartechfcm.logger.NCLogger

object SMTLogger {
    fun printStackTrace(throwable: Throwable) = NCLogger.e("SMTLogger", android.util.Log.getStackTraceString(throwable))
    fun e(tag: String, message: String) = NCLogger.e(tag, message)
    fun d(tag: String, message: String) = NCLogger.d(tag, message)
}
