// Stand-in for the push SDK's PushAmp scheduler (the SDK is not served by any registry): it runs
// the app's SMTPushAmpWorker every paInterval minutes while PushAmp is enabled.
package app.sdk.internal.pushamp

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import `in`.netcore.smartechfcm.NetcoreSDK
import `in`.netcore.smartechfcm.logger.NCLogger
import java.util.concurrent.TimeUnit

class PushAmpManager(context: Context?) {
    fun isPushAmpEnabled(context: Context): Boolean = NetcoreSDK.prefs(context).getBoolean("paEnabled", true)

    fun schedulePushAmp(context: Context) {
        val interval = NetcoreSDK.prefs(context).getInt("paInterval", 15).toLong().coerceAtLeast(15)
        @Suppress("UNCHECKED_CAST")
        val worker = Class.forName(WORKER) as Class<out ListenableWorker>
        try {
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(worker, interval, TimeUnit.MINUTES).build())
        } catch (e: IllegalStateException) {
            NCLogger.e("PushAmpManager", "WorkManager not initialised: $e")
        }
    }

    fun cancelPushAmp(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
    }

    companion object {
        const val WORK_NAME = "smt_pushamp"
        const val WORKER = "com.pritanor.android.workmgr.SMTPushAmpWorker"

        @JvmField
        var instance: PushAmpManager? = null
    }
}
