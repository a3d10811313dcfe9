/*
 * Implements many callback interfaces in one class, and the type code given at construction picks
 * the branch that apply and parse take. The companion holds one shared instance for each code from
 * 0 to 10. apply converts between strings, TransportName and wrapped values. parse reads either a
 * model through ModelCodecs or an ImageInfo from a JSON object. resolveDeviceType sorts a Context
 * by its system features, and the remaining overrides create executors or forward exceptions
 * without looking at type.
 */
package storage

import analytics.AnalyticsHub
import analytics.AnalyticsProvider
import android.content.Context
import android.os.Build
import android.util.Base64
import android.util.JsonReader
import app.tracking.InternalLogger
import backpressure.BackPressureStrategy
import codecs.ModelCodecs
import com.facebook.react.bridge.queue.QueueThreadExceptionHandler
import com.google.android.gms.tasks.OnFailureListener
import com.pritanor.android.d.d_2
import com.swmansion.reanimated.ReanimatedMessageQueueThreadBase
import components.LibraryVersion
import executors.TaskExecutor
import functions.Converter
import functions.Transformer
import model.ImageInfo
import model.MessageBody
import results.ResultListener
import transport.TransportName
import workers.ExecutorImpl
import wrappers.Wrapper
import java.io.IOException
import java.util.Locale
import java.util.Objects

class SharedFunctions(@JvmField val type: Int) : TaskExecutor.Factory, ResultListener, Transformer,
    LibraryVersion.Extractor, AnalyticsHub.Receiver, ModelCodecs.Parser, Converter,
    OnFailureListener, QueueThreadExceptionHandler {

    override fun apply(o: Any?): Any? {
        // Code 1 parses a name and code 2 maps an enum to its value. Every other code, including 0
        // and 3 to 10, unwraps a Wrapper. An input of the wrong type throws ClassCastException.
        when (type) {
            1 -> {
                val s = o as String
                val defaultName = TransportName.DATADOG
                // Uppercasing with Locale.US keeps the match independent of the device locale, and
                // trimming removes surrounding spaces, so " abc " is looked up as "ABC". An
                // unknown name makes valueOf throw IllegalArgumentException.
                return TransportName.valueOf(s.uppercase(Locale.US).trim())
            }
            2 -> return (o as TransportName).value()

            else -> {
                return (o as Wrapper).unwrap()
            }
        }
    }

    @Throws(IOException::class)
    override fun parse(reader: JsonReader): Any? {
        // Only code 6 delegates to ModelCodecs.readModel; every other code parses an ImageInfo
        // object.
        when (type) {
            6 -> return ModelCodecs.readModel(reader)
            else -> {
                val codec = ModelCodecs.codec
                val builder = ImageInfo.Builder()
                reader.beginObject()
                // Fields may come in any order. Unknown fields are skipped so the reader stays in
                // position for endObject.
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    Objects.requireNonNull(name)
                    when (name) {
                        "size" -> builder.size = reader.nextLong()
                        "baseAddress" -> builder.baseAddress = reader.nextLong()
                        "name" -> {
                            val imageName = reader.nextString()
                            Objects.requireNonNull(imageName, "Null name")
                            builder.name = imageName
                        }
                        "uuid" -> {
                            // The uuid field holds Base64 text, and its decoded bytes become a
                            // string through MessageBody.charset.
                            val uuid = Base64.decode(reader.nextString(), Base64.NO_WRAP)
                            val uuidUtf8 = String(uuid, MessageBody.charset)
                            builder.uuid = uuidUtf8
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                return builder.build()
            }
        }
    }

    override fun resolveDeviceType(o: Any?): String {
        val context = o as Context
        val sdkVersionOverBuild = Build.VERSION.SDK_INT
        // Checks run in order and the first match wins, so a device reporting both television and
        // watch features gives "tv". Automotive is checked only from API 23 and embedded only from
        // API 26; otherwise the result is an empty string.
        when {
            context.packageManager
                .hasSystemFeature("android.hardware.type.television") -> return "tv"
            context.packageManager
                .hasSystemFeature("android.hardware.type.watch") -> return "watch"
            sdkVersionOverBuild >= 23 && context.packageManager
                .hasSystemFeature("android.hardware.type.automotive") -> {
                return "auto"
            }
            sdkVersionOverBuild >= 26 && context.packageManager
                .hasSystemFeature("android.hardware.type.embedded") -> return "embedded"
            else -> return ""
        }
    }

    override fun createExecutor(
        logger: InternalLogger,
        executorContext: String,
        backPressureStrategy: BackPressureStrategy
    ): TaskExecutor {
        val companion = DeviceInfoProvider.Companion
        // Each call builds a new ExecutorImpl from the given logger, context label and
        // back-pressure strategy.
        return ExecutorImpl(logger, executorContext, backPressureStrategy)
    }

    override fun ignoreError(e: Exception) {
    }

    override fun onReceive(provider: AnalyticsProvider) {
    }

    override fun handleException(e: Exception) {
        ReanimatedMessageQueueThreadBase.a(e)
    }

    override fun onFailure(e: Exception) {
        d_2.k.b(e)
    }

    companion object {
        @JvmField
        val JSON_FILE_READER = SharedFunctions(0)
        @JvmField
        val TRIM_UPPER_ENUM_PARSER = SharedFunctions(1)
        @JvmField
        val ENUM_NAME_PARSER = SharedFunctions(2)
        @JvmField
        val GETTER_ENUM_VALUE = SharedFunctions(3)
        @JvmField
        val READER_4 = SharedFunctions(4)
        @JvmField
        val READER_5 = SharedFunctions(5)
        @JvmField
        val MODEL_READER = SharedFunctions(6)
        @JvmField
        val READER_7 = SharedFunctions(7)
        @JvmField
        val READER_8 = SharedFunctions(8)
        @JvmField
        val READER_9 = SharedFunctions(9)
        @JvmField
        val READER_10 = SharedFunctions(10)
    }
}
