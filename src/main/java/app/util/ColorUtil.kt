/*
 * Combines colour math, priority-gated logging and several unrelated interface implementations in
 * one singleton. labToArgb turns an L* value into a gray XYZ colour scaled by WHITE_POINT, and
 * srgbToLinear linearizes one 8-bit channel. The fixed conversion matrices sit alongside these
 * functions as public fields. Logging helpers print through android.util.Log once isLoggable
 * passes; the helpers that take a Throwable go through LogDelegate instead. The remaining
 * overrides cast their argument to ItemList or ResourceModel, or register a RegistryCallback when
 * a feature check completes.
 */
package app.util

import android.graphics.Color
import android.util.Log
import cache.SizeProvider
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import events.EventSink
import features.Module
import features.RegistryCallback
import graphics.ColorConversions
import items.ItemList
import logging.LogDelegate
import react.ReactBridge
import react.ReactHost
import resources.ResourceModel
import safety.ErrorGuard
import settings.CallbackRegistry
import settings.FeatureCheck
import kotlin.math.pow

/**
 * Some utility functions to facilitate colour conversion.
 */
object ColorUtil : SizeProvider, FeatureCheck.Callback, ReactHost, EventSink {
    @JvmField
    var cachedInstance: ColorUtil? = null

    /**
     * Converts an L* lightness value to a gray ARGB color.
     *
     * @param l lightness
     * @return an ARGB color
     */
    @JvmStatic
    fun labToArgb(l: Float): Int {
        // L* below 1 returns pure black without any conversion; for example, l = 0.5 gives
        // Color.BLACK.
        if (l < 1) {
            return Color.BLACK
        }
        // L* above 99 short-circuits to pure white.
        if (l > 99) {
            return Color.WHITE
        }
        // Compute Y
        val fy = (l + 16) / 116
        // The cube branch and the linear l / KAPPA branch meet at L* = 8, where fy cubed equals
        // LAB_EPSILON. For l = 50, fy ≈ 0.569 and y ≈ 0.184.
        val y: Float =
            if (l > 8.0f) {
                fy * fy * fy
            } else {
                l / KAPPA
            }
        // Compute XZ; a* and b* are zero, so fx and fz equal fy
        val fx = fy
        val fz = fy
        val fx3 = fx * fx * fx
        val fz3 = fz * fz * fz
        // Comparing fx cubed with LAB_EPSILON selects the same branch as the l > 8 test, so xr and
        // zr match y.
        val xr = if (fx3 > LAB_EPSILON) fx3 else (fx * 116 - 16) / KAPPA
        val zr = if (fz3 > LAB_EPSILON) fz3 else (fz * 116 - 16) / KAPPA
        // Multiplying by the D65 white point moves the values onto a 0 to about 100 scale. For l =
        // 50 this gives about (17.5, 18.4, 20.1).
        val xyz =
            floatArrayOf(
                xr * WHITE_POINT[0], y
                        * WHITE_POINT[1], zr * WHITE_POINT[2]
            )
        return ColorConversions.xyzToArgb(
            xyz[0], xyz[1],
            xyz[2]
        )
    }

    /**
     * Convert an integer between 0 and 255 sRGB value into a linear value between 0 and 100.
     */
    @JvmStatic
    fun srgbToLinear(srgb: Int): Float {
        // Maps 0..255 onto 0..1; for example, 128 becomes about 0.502.
        val level = srgb.toFloat() / 255.0f
        // Below 0.04045 the sRGB curve is a straight division; above it, the power 2.4 curve
        // applies. For 128, ((0.502 + 0.055) / 1.055)^2.4 ≈ 0.216.
        val unscaledLinear =
            (if (level <= 0.04045f) level / 12.92f else Math.pow(
                ((level + 0.055f) / 1.055f).toDouble(),
                2.4f.toDouble()
            ).toFloat())
        // Scales to 0..100, so 0 maps to 0, 128 to about 21.6 and 255 to 100.
        return unscaledLinear * 100f
    }

    /**
     * The minimum value of the **linear** rgb channel. The maximum value is 100.
     */
    const val minLevel = 0

    /**
     * CIE kappa (k) parameter for Lab conversion
     */
    private const val KAPPA = 24389 / 27.0f

    /**
     * D65 in XYZ
     */
    @JvmField
    val WHITE_POINT = floatArrayOf(95.047f, 100.0f, 108.883f)

    /**
     * CIE epsilon (e) parameter for xyz to Lab conversion
     */
    private const val LAB_EPSILON = 216 / 24389.0f

    /**
     * Relative luminance Y for an L* of 50.
     */
    @JvmStatic
    fun lightnessHalfToY(): Float {
        // Mixing Float and Double promotes the arithmetic to Double: (66 / 116)^3 ≈ 0.1842, which
        // times 100 gives about 18.42.
        return ((50.0f + 16.0) / 116.0).pow(3.0).toFloat() * 100.0f
    }

    /**
     * XYZ to LMS cone response
     */
    @JvmField
    val xyzToLms =
        arrayOf(
            floatArrayOf(0.401288f, 0.650173f, -0.051461f),
            floatArrayOf(-0.250268f, 1.204414f, 0.045854f),
            floatArrayOf(-0.002079f, 0.048952f, 0.953127f)
        )

    /**
     * LMS cone response back to XYZ
     */
    @JvmField
    val lmsToXyz =
        arrayOf(
            floatArrayOf(1.8620678f, -1.0112547f, 0.14918678f),
            floatArrayOf(0.38752654f, 0.62144744f, -0.00897398f),
            floatArrayOf(-0.0158415f, -0.03412294f, 1.0499644f)
        )

    /**
     * Linear sRGB to XYZ
     */
    @JvmField
    val RGB_TO_XYZ =
        arrayOf(
            floatArrayOf(0.41233894f, 0.35762063f, 0.18051042f),
            floatArrayOf(0.2126f, 0.7152f, 0.0722f),
            floatArrayOf(0.01932141f, 0.11916382f, 0.9503448f)
        )

    /**
     * Formatting uses a null Locale and runs only after the priority check. Every tag gets the
     * "unknown:" prefix.
     */
    @JvmStatic
    fun logWarningFormatted(tag: String, message: String, vararg args: Any?) {
        // Priority 5 is Log.WARN, which meets the isLoggable threshold.
        if (isLoggable(5)) {
            val result = String.format(null, message, *args)
            Log.println(Log.WARN, "unknown:$tag", result)
        }
    }

    /**
     * Uses the class's simple name as the tag.
     */
    @JvmStatic
    fun logWarningFormatted(clazz: Class<*>, message: String, vararg args: Any?) {
        logWarningFormatted(clazz.simpleName, message, *args)
    }

    @JvmStatic
    fun logWarning(clazz: Class<*>, message: String) {
        logWarning(clazz.simpleName, message)
    }

    @JvmStatic
    fun logWarning(tag: String, message: String) {
        if (isLoggable(5)) {
            Log.println(Log.WARN, "unknown:$tag", message)
        }
    }

    /**
     * Priority 6 is Log.ERROR, which is above the threshold.
     */
    @JvmStatic
    fun logErrorFormatted(tag: String, message: String, vararg args: Any?) {
        if (isLoggable(6)) {
            val result = String.format(null, message, *args)
            Log.println(Log.ERROR, "unknown:$tag", result)
        }
    }

    @JvmStatic
    fun logErrorFormatted(clazz: Class<*>, message: String, vararg args: Any?) {
        logErrorFormatted(clazz.simpleName, message, *args)
    }

    /**
     * Produces the same output as logErrorFormatted: ERROR priority and the "unknown:" tag prefix.
     */
    @JvmStatic
    fun logCriticalFormatted(tag: String, message: String, vararg args: Any?) {
        if (isLoggable(6)) {
            val formattedMessage = String.format(null, message, *args)
            Log.println(Log.ERROR, "unknown:$tag", formattedMessage)
        }
    }


    /**
     * @param level log level to check for the existence of
     * @return if a log of [level] will be printed or stored.
     */
    @JvmStatic
    fun isLoggable(level: Int): Boolean {
        // The threshold is fixed at WARN, so 5 and 6 pass while 2 (verbose) does not.
        return level >= Log.WARN
    }

    @JvmStatic
    fun logError(tag: String, message: String) {
        if (isLoggable(6)) {
            Log.println(Log.ERROR, "unknown:$tag", message)
        }
    }

    @JvmStatic
    fun logError(clazz: Class<*>, message: String) {
        logError(clazz.simpleName, message)
    }

    /**
     * Only LogDelegate's own isLoggable is checked. The tag is fixed to "ReactNative", with the
     * hint as the message.
     */
    @JvmStatic
    fun logWarningWithCause(hint: String, message: Throwable) {
        val delegate = LogDelegate.instance
        if (delegate.isLoggable(5)) {
            delegate.println(Log.WARN, "ReactNative", hint, message)
        }
    }

    /**
     * Both this object's check and the delegate's check must pass. The tag is ReactBridge's simple
     * name, without a prefix.
     */
    @JvmStatic
    fun logWarningFormattedWithCause(
        tr: Throwable,
        message: String,
        vararg args: Any?
    ) {
        if (isLoggable(5)) {
            val formattedMessage = String.format(null, message, *args)
            val delegate = LogDelegate.instance
            if (delegate.isLoggable(5)) {
                delegate.println(
                    Log.WARN,
                    ReactBridge::class.java.simpleName,
                    formattedMessage,
                    tr
                )
            }
        }
    }

    @JvmStatic
    fun logErrorWithCause(clazz: Class<*>, message: String, cause: Throwable) {
        logErrorWithCause(clazz.simpleName, message, cause)
    }

    /**
     * The tag is passed through unchanged, without the "unknown:" prefix, and the check belongs to
     * LogDelegate.
     */
    @JvmStatic
    fun logErrorWithCause(tag: String, message: String, cause: Throwable) {
        val delegate = LogDelegate.instance
        if (delegate.isLoggable(6)) {
            delegate.println(Log.ERROR, tag, message, cause)
        }
    }

    @JvmStatic
    fun logVerbose(
        message: String,
        arg1: Any?,
        arg2: Any?,
        arg3: Any?
    ) {
        // Verbose priority 2 is below the WARN threshold, so this branch is not entered.
        if (isLoggable(2)) {
            val formattedMessage = String.format(null, message, arg1, arg2, arg3)
        }
    }

    override fun sizeOf(value: Any?): Int {
        // Throws if the value is null or not an ItemList.
        return (value as ItemList).size()
    }

    // Registers the pending callback once the feature reports as enabled.
    override fun onCompleted(enabled: Boolean) {
        // Runs only when the feature is enabled and ErrorGuard does not report Module as crashing.
        if (enabled && !ErrorGuard.isCrashing(Module::class.java)) {
            // The callback is added before loadSettings is called. Any Throwable from either step
            // goes to ErrorGuard instead of propagating.
            try {
                val callback = RegistryCallback()
                CallbackRegistry.callbacks.add(callback)
                CallbackRegistry.loadSettings()
            } catch (e: Throwable) {
                ErrorGuard.handleThrowable(e, Module::class.java)
            }
        }
    }

    override fun serialize(model: Any): String {
        val resourceModel = model as ResourceModel
        val json = JsonObject()
        json.addProperty("last_update_date_ns", resourceModel.lastUpdateDateNs)
        // Presized to the hash count. The output looks like
        // {"last_update_date_ns":N,"resource_hashes":[h1,h2]} and keeps the model's order; an
        // empty hash list gives [].
        val hashes = JsonArray(resourceModel.resourceHashes.size)
        for (hash in resourceModel.resourceHashes) {
            hashes.add(hash)
        }
        json.add("resource_hashes", hashes)
        return json.toString()
    }
}
