/*
 * Groups static helpers for an image pipeline and for views, plus a serializer that turns a
 * NetworkState into a JSON string. initialize must run before factory is read: it marks the
 * pipeline initialized, loads native code by reflection or falls back to a default loader,
 * configures PipelineFactory with given or default settings, and stores the DeviceConfig that
 * factory reads. The other helpers keep no state: argument and state checks, index checks with
 * readable messages, tolerant float comparison, a "%s" template formatter and a lenient variant,
 * and view-tree walks for depth, root container, window offset and input hints.
 */
package app.utils

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.appcompat.widget.WithHint

import app.drawee.DraweeFlags
import app.model.NetworkState
import app.nativeload.LibraryLoader
import app.options.Options
import app.pipeline.Pipeline
import app.pipeline.PipelineFactory
import app.pipeline.PipelineSettings
import app.react.RootContainer
import app.serialization.ModelSerializer
import app.styles.BatteryInfo
import app.trace.Tracer
import app.util.ColorUtil

import com.facebook.imagepipeline.nativecode.NativeCodeInitializer
import com.google.gson.JsonObject

import java.lang.reflect.InvocationTargetException
import java.util.LinkedList
import java.util.logging.Level
import java.util.logging.Logger

import kotlin.math.abs

class PipelineUtils : ModelSerializer<Any?> {
    /**
     * Connectivity is always written; the other fields appear only when non-null. A null or
     * non-NetworkState argument throws ClassCastException at the cast.
     */
    override fun serialize(obj: Any?): String {
        val network = obj as NetworkState
        val json = JsonObject()

        json.add("connectivity", network.connectivity.toJson())

        network.carrierName?.also { json.addProperty("carrier_name", it) }
        network.carrierId?.also { json.addProperty("carrier_id", it) }
        network.upKbps?.also { json.addProperty("up_kbps", it) }
        network.downKbps?.also { json.addProperty("down_kbps", it) }
        network.strength?.also { json.addProperty("strength", it) }
        network.cellularTechnology?.also { json.addProperty("cellular_technology", it) }

        return json.asJsonObject.toString()
    }

    companion object {
        /**
         * Set only by initialize; factory dereferences it with !!, so reading factory before
         * initialize throws NullPointerException.
         */
        @JvmField
        var pipelineHolder: DeviceConfig? = null

        /**
         * Volatile so other threads see the update; the flag only decides whether a warning is
         * logged, and initialization proceeds either way.
         */
        @Volatile
        @JvmField
        var initialized: Boolean = false

        @JvmField
        var enabled: Boolean = false

        @JvmField
        var options: Options? = null

        @JvmField
        val INITIAL_VALUE: Int = 0

        @JvmField
        var easingNames: Array<String> = arrayOf("standard", "accelerate", "decelerate", "linear")

        @JvmStatic
        fun checkNotFalse(value: Boolean?) {
            // Null passes; only an explicit false throws.
            if (value != null && !value) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkIndex(index: Int, size: Int): Int {
            // Index 5 with size 3 gives "index (5) must be less than size (3)"; index -1 gives
            // "index (-1) must not be negative"; index 0 with size -2 reaches the negative-size
            // check and throws IllegalArgumentException instead.
            if (index >= 0 && index < size) {
                return index
            }
            val message: String
            if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                }
                message = format("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                message = format("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        @JvmStatic
        fun floatsEqual(first: Float, second: Float): Boolean {
            // Two non-NaN values match when they differ by less than 1e-5, so 0.1f and 0.100001f
            // match; a NaN matches only another NaN.
            if (!first.isNaN() && !second.isNaN()) {
                return abs(second - first) < 1e-05f
            }
            return first.isNaN() && second.isNaN()
        }

        @JvmStatic
        fun format(template: String, vararg args: Any?): String {
            // The capacity guess allows 16 characters per argument plus the template length.
            val builder = StringBuilder(args.size * 16 + template.length)
            var argIndex = 0
            var start = 0
            // Each "%s" takes the next argument in order and other specifiers are copied
            // literally, so format("a %s b %s", 1) gives "a 1 b %s" because the arguments run out
            // first.
            while (argIndex < args.size) {
                val placeholder = template.indexOf("%s", start)
                if (placeholder == -1) {
                    break
                }
                builder.append(template.substring(start, placeholder))
                builder.append(args[argIndex])
                start = placeholder + 2
                argIndex++
            }
            builder.append(template.substring(start))
            // Arguments without a placeholder are appended in brackets
            if (argIndex < args.size) {
                // format("x=%s", 1, 2, 3) places 1, finds no further placeholder, and gives "x=1
                // [2, 3]".
                builder.append(" [")
                builder.append(args[argIndex])
                for (i in argIndex + 1 until args.size) {
                    builder.append(", ")
                    builder.append(args[i])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        // Breadth-first walk that returns the deepest view together with its depth
        @JvmStatic
        fun findDeepestView(view: View): Pair<View, Int> {
            val queue = LinkedList<Pair<View, Int>>()
            // The root counts as depth 1 and only a strictly greater depth replaces the best, so
            // among views tied at the deepest level the first one dequeued wins; a lone non-group
            // view returns itself with depth 1.
            var deepest = Pair<View, Int>(view, 1)
            queue.add(deepest)
            while (!queue.isEmpty()) {
                val current = queue.poll()
                if (current.second > deepest.second) {
                    deepest = current
                }
                val first = current.first
                if (first is ViewGroup) {
                    val depth = current.second + 1
                    for (i in 0 until first.childCount) {
                        queue.add(Pair(first.getChildAt(i), depth))
                    }
                }
            }
            return deepest
        }

        @JvmStatic
        val pipelineConfig: Pipeline
            get() = PipelineFactory.getInstance().getPipeline()

        @JvmStatic
        fun findRootContainer(view: View): RootContainer? {
            var current = view
            // The view itself is checked first; when a view with no parent is reached before any
            // RootContainer, the result is null.
            while (current !is RootContainer) {
                val parent = current.parent ?: return null
                BatteryInfo.assertCondition(parent is View)
                current = parent as View
            }
            return current as RootContainer
        }

        @JvmStatic
        fun getViewOffset(view: View): Point {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val frame = Rect()
            view.getWindowVisibleDisplayFrame(frame)
            // Subtracting the visible frame's origin makes the position relative to the visible
            // display area: a view at (40, 300) in the window with the frame starting at (0, 72)
            // gives (40, 228).
            location[0] -= frame.left
            location[1] -= frame.top
            return Point(location[0], location[1])
        }

        @JvmStatic
        fun initialize(context: Context?, provider: PipelineSettings?) {
            Tracer.isTracing()
            // A repeat call only logs a warning; every step below still runs again.
            if (initialized) {
                ColorUtil.logWarning(
                    PipelineUtils::class.java,
                    "Fresco has already been initialized! `Fresco.initialize(...)` should only be called 1 single time to avoid memory leaks!"
                )
            } else {
                initialized = true
            }
            DraweeFlags.enabled = true

            // Reflection runs only when no loader delegate is installed; any of the four caught
            // reflection failures installs a BatteryInfo-based loader instead, and other
            // exceptions propagate.
            val loaderReady = synchronized(LibraryLoader::class.java) {
                LibraryLoader.delegate != null
            }
            if (!loaderReady) {
                Tracer.isTracing()
                try {
                    NativeCodeInitializer::class.java.getMethod("init", Context::class.java).invoke(null, context)
                } catch (e: ClassNotFoundException) {
                    LibraryLoader.install(BatteryInfo())
                } catch (e: IllegalAccessException) {
                    LibraryLoader.install(BatteryInfo())
                } catch (e: InvocationTargetException) {
                    LibraryLoader.install(BatteryInfo())
                } catch (e: NoSuchMethodException) {
                    LibraryLoader.install(BatteryInfo())
                } finally {
                    Tracer.isTracing()
                }
            }

            // A null context throws here, after the flag and native loader steps above have
            // already run.
            val appContext = context!!.applicationContext

            // Without settings, defaults are built from the application context while holding the
            // PipelineFactory class lock.
            if (provider == null) {
                synchronized(PipelineFactory::class.java) {
                    Tracer.isTracing()
                    val builder = PipelineSettings.Builder(appContext)
                    PipelineFactory.initialize(PipelineSettings(builder))
                    Tracer.isTracing()
                }
            } else {
                PipelineFactory.initialize(provider)
            }

            Tracer.isTracing()
            // Stored last, so factory works only once the pipeline factory has been initialized.
            pipelineHolder = DeviceConfig(appContext)

            Tracer.isTracing()
            Tracer.isTracing()
        }

        // Like format, but arguments whose toString throws are replaced with a description
        @JvmStatic
        fun safeFormat(template: String, vararg args: Any?): String {
            // Each argument is first turned into a string: null becomes "null", and one whose
            // toString throws becomes "<ClassName@hexIdentityHash threw ExceptionClass>" after the
            // exception is logged as a warning.
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            for (i in values.indices) {
                val value = values[i]
                values[i] = if (value == null) {
                    "null"
                } else {
                    try {
                        value.toString()
                    } catch (e: Exception) {
                        val description = value.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(value))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $description", e)
                        "<" + description + " threw " + e.javaClass.name + ">"
                    }
                }
            }
            val builder = StringBuilder(values.size * 16 + template.length)
            var argIndex = 0
            var start = 0
            while (argIndex < values.size) {
                val placeholder = template.indexOf("%s", start)
                if (placeholder == -1) {
                    break
                }
                // From here, substitution and bracketing of extra arguments follow the same steps
                // as format.
                builder.append(template, start, placeholder)
                builder.append(values[argIndex])
                start = placeholder + 2
                argIndex++
            }
            builder.append(template, start, template.length)
            if (argIndex < values.size) {
                builder.append(" [")
                builder.append(values[argIndex])
                for (i in argIndex + 1 until values.size) {
                    builder.append(", ")
                    builder.append(values[i])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        // Copies the hint of the nearest hint-providing ancestor into the editor info
        @JvmStatic
        fun fillHintText(connection: InputConnection?, info: EditorInfo, view: View): InputConnection? {
            // The hint is filled only when a connection exists and no hint is set yet; the walk
            // stops at the first WithHint ancestor or at a parent that is not a View, and the same
            // connection is returned on every path.
            if (connection != null && info.hintText == null) {
                var parent = view.parent
                while (parent is View) {
                    if (parent is WithHint) {
                        info.hintText = parent.hint
                        return connection
                    }
                    parent = parent.parent
                }
                return connection
            }
            return connection
        }

        @JvmStatic
        fun checkArgument(condition: Boolean, message: Any?) {
            // A null message becomes the text "null" through Kotlin's toString on a nullable
            // value.
            if (!condition) {
                throw IllegalArgumentException(message.toString())
            }
        }

        @JvmStatic
        fun checkNotNull(value: Any?, message: Any?): Any {
            if (value == null) {
                throw NullPointerException(message.toString())
            }
            return value
        }

        @JvmStatic
        fun checkState(condition: Boolean) {
            if (!condition) {
                throw IllegalStateException()
            }
        }

        @JvmStatic
        fun checkStateWithMessage(condition: Boolean, message: Any?) {
            if (!condition) {
                throw IllegalStateException(message.toString())
            }
        }

        @JvmStatic
        fun divideOrKeep(value: Int, divisor: Float): Int {
            // A zero divisor returns the value unchanged; otherwise the quotient is truncated
            // toward zero, so 7 with 2.0f gives 3.
            if (divisor == 0.0f) {
                return value
            }
            return (value / divisor).toInt()
        }

        @JvmStatic
        val factory: ControllerBuilder
            get() = pipelineHolder!!.get()

        @JvmStatic
        fun notifyNativeGestureStarted(view: View, event: MotionEvent) {
            // Throws NullPointerException when the view has no RootContainer ancestor.
            findRootContainer(view)!!.onChildStartedNativeGesture(view, event)
        }
    }
}
