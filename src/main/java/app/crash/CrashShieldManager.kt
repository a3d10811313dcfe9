/*
 * Installs a process-wide uncaught exception handler once a feature-flag check completes with
 * enabled true, then, if the crash-shield feature is on, uploads each valid stored shield report
 * in one asynchronous batch. It also turns a UserDetails into a JSON string, writing the four
 * named fields only when non-null and copying extra properties except reserved keys. The companion
 * holds a lazily created instance, a separate eagerly created SHARED one, and fixed arrays of
 * option strings.
 */
package app.crash

import android.util.Log

import app.crashreport.CrashHandler
import app.guard.CrashGuard
import app.internal.FeatureFlags
import app.internal.Utils
import app.json.JsonConverter
import app.model.UserDetails
import app.sdk.ApiRequest
import app.sdk.RequestBatch
import app.sdk.Sdk
import app.sdk.UserSettings
import app.serialization.ModelSerializer
import app.shield.ReportFileFilter
import app.shield.ReportUploadCallback
import app.shield.ShieldReport
import app.shield.ShieldReports

import com.google.gson.JsonObject

import java.io.File

import org.json.JSONException
import org.json.JSONObject

class CrashShieldManager : LifecycleListener, FeatureFlags.Callback, ModelSerializer<Any?> {

    /**
     * Disabled means nothing is installed or sent. The install check runs under the registry lock,
     * so two concurrent calls cannot both see installed as null and chain two handlers.
     */
    override fun onCompleted(enabled: Boolean) {
        if (!enabled) return

        val registry = CrashHandler.registry
        synchronized(registry) {
            if (UserSettings.isAutoLogEnabled()) {
                registry.sendPendingReports()
            }
            if (CrashHandler.installed != null) {
                Log.w(CrashHandler.TAG, "Already enabled!")
            } else {
                // The previous default handler is passed to the new one, so it stays reachable
                // through it.
                val previous = Thread.getDefaultUncaughtExceptionHandler()
                val handler = CrashHandler(previous)
                CrashHandler.installed = handler
                Thread.setDefaultUncaughtExceptionHandler(handler)
            }
        }

        if (FeatureFlags.isEnabled(FeatureFlags.Feature.CrashShield)) {
            ShieldReports.enabled = true
            // Uploads need auto-logging on and data processing unrestricted; ShieldReports.enabled
            // and CrashGuard.enabled are set either way.
            if (UserSettings.isAutoLogEnabled() && !Utils.isDataProcessingRestricted()) {
                val reportsDir = ShieldReports.getReportsDirectory()
                // A missing directory or a failed listing gives an empty array, so no request is
                // built.
                val files: Array<File> = reportsDir?.listFiles(ReportFileFilter.INSTANCE) ?: arrayOf()
                val requests = ArrayList<ApiRequest>()

                for (file in files) {
                    val report = ShieldReport.Factory.load(file)
                    // Each valid report becomes a POST to "<application id>/instruments" with its
                    // text under "crash_shield" and its own upload callback; invalid reports are
                    // skipped.
                    if (report.isValid()) {
                        val params = JSONObject()
                        try {
                            params.put("crash_shield", report.toString())
                            val url = String.format("%s/instruments", Sdk.getApplicationId())
                            requests.add(ApiRequest.factory.newPostRequest(null, url, params, ReportUploadCallback(report)))
                        } catch (_: JSONException) {
                            // Skip this report if JSON construction fails
                        }
                    }
                }

                // With no qualifying report, no batch is sent.
                if (requests.isNotEmpty()) {
                    RequestBatch(requests).executeAsync()
                }
            }
            CrashGuard.enabled = true
        }

        FeatureFlags.isEnabled(FeatureFlags.Feature.ThreadCheck)
    }

    override fun onCreate() {}

    override fun onStart() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onDestroy() {}

    override fun onLowMemory() {}

    /**
     * The cast throws ClassCastException for null or any non-UserDetails argument.
     */
    override fun serialize(obj: Any?): String {
        val user = obj as UserDetails
        val json = JsonObject()

        user.anonymousId?.also { json.addProperty("anonymous_id", it) }
        user.id?.also { json.addProperty("id", it) }
        user.name?.also { json.addProperty("name", it) }
        user.email?.also { json.addProperty("email", it) }

        // Reserved keys are skipped so extra properties cannot overwrite the fields written above.
        for ((key, value) in user.additionalProperties) {
            if (key !in UserDetails.reservedKeys) {
                json.add(key, JsonConverter.toJsonElement(value))
            }
        }

        return json.asJsonObject.toString()
    }

    fun setLimit(limit: Long) {
        throw NullPointerException()
    }

    companion object {
        @JvmField
        var instance: CrashShieldManager? = null

        @JvmField
        val SHARED = CrashShieldManager()

        @JvmField
        val LOCALE_MATCHERS = arrayOf("best fit", "lookup")

        @JvmField
        val SENSITIVITIES = arrayOf("base", "accent", "case", "variant")

        @JvmField
        val CASE_FIRST_VALUES = arrayOf("upper", "lower", "false")

        @JvmField
        val USAGES = arrayOf("sort", "search")

        /**
         * Synchronized so concurrent first calls create only one instance, which is distinct from
         * SHARED.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): CrashShieldManager {
            if (instance == null) {
                instance = CrashShieldManager()
            }
            return instance!!
        }

        @JvmStatic
        fun valueForParity(value: Int): Int {
            // Even values give 2 and odd ones give 1; for -3 the remainder is -1, which is
            // non-zero, so the result is 1.
            if (value % 2 == 0) {
                return 2
            }
            return 1
        }
    }
}
