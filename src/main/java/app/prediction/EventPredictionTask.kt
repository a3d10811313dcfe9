/*
 * Runs one app-event prediction: it builds a dense feature vector from the event parameters and
 * lowercased app name, plus a text feature from event name, screen name and app name, and passes
 * both to the model. The first label is stored under predictionSink and, unless it is "other",
 * recorded with the event name and features.
 */
package app.prediction

import app.guard.CrashGuard
import app.internal.Utils
import app.ml.Models
import app.sdk.Sdk

import java.util.Locale

import org.json.JSONObject

class EventPredictionTask(
    val owner: EventPredictor,
    val eventParams: JSONObject?,
    val eventName: String?,
    val predictionSink: String?,
) : Runnable {

    override fun run() {
        if (CrashGuard.isCrashing(this)) return
        try {
            val appName = Utils.getAppName(Sdk.getApplicationContext())!!.lowercase(Locale.getDefault())

            val dense = FeatureBuilder.build(eventParams, appName)
            var screenName: String? = null
            // A failure reading the screen name is reported against EventPredictor, and prediction
            // goes on with a null screen name.
            if (!CrashGuard.isCrashing(EventPredictor::class.java)) {
                try {
                    screenName = owner.screenName
                } catch (t: Throwable) {
                    CrashGuard.handle(t, EventPredictor::class.java)
                }
            }
            val denseField = FeatureBuilder.format(eventName, screenName, appName)
            if (dense == null) return

            val result = Models.predict(Models.Task.MTML_APP_EVENT_PREDICTION, arrayOf(dense), arrayOf(denseField))
            if (result == null) return

            val label = result[0]
            PredictionStore.store(predictionSink, label)
            if (label != "other") {
                EventPredictor.Helper.record(label, eventName, dense)
            }
        } catch (_: Exception) {
            // Prediction failures are ignored
        } catch (t: Throwable) {
            CrashGuard.handle(t, this)
        }
    }
}
