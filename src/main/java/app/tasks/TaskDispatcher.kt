/*
 * A second multi-interface callback in which target is cast per method and kind selects the branch
 * where one interface serves several uses. It covers several jobs: Play Services task completion,
 * success and failure, a cancel signal, and a cursor row mapper and session-event encoder behind
 * apply. It also hosts the WorkManager entry point that dispatches on the workType input, wires
 * the Crashlytics analytics listener, and schedules channel sync entries. Results travel either
 * through the returned value, through a mutated target, or through a completer or promise handed
 * onward. A kind that does not match the target's real type fails with ClassCastException.
 */
package app.tasks

import concurrency.BackgroundExecutors

import android.database.Cursor
import android.util.Log

import androidx.fragment.app.j_2
import androidx.fragment.app.v0_2
import androidx.work.ListenableWorker

import app.miraren.core.BlockStateBroadcastReceiver
import app.miraren.core.Logger
import app.miraren.core.Miraren
import app.miraren.core.Worker
import app.miraren.core.database.MirarenCoreDatabase
import app.miraren.core.event.ForegroundServiceEvent

import com.bumptech.glide.e_2
import com.bumptech.glide.g_2
import com.facebook.react.bridge.Promise
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.perf.config.RemoteConfigManager
import com.ibits.react_native_in_app_review.AppReviewModule
import com.pritanor.android.d.d_2
import com.pritanor.android.d.h_2

import components.Deferred
import components.Provider

import concurrent.WorkFutures

import analytics.AnalyticsListenerImpl
import analytics.CrashlyticsAnalyticsHolder

import connector.AnalyticsBridge

import events.AnalyticsEventLogger
import events.DeferredEventSink
import events.EventSubscriber

import app.workdata.TaskChain

import scheduling.TaskExecutor

import io.invertase.firebase.analytics.ReactNativeFirebaseAnalyticsModule
import io.invertase.firebase.crashlytics.ReactNativeFirebaseCrashlyticsModule
import io.invertase.firebase.messaging.ReactNativeFirebaseMessagingModule

import java.util.HashSet
import java.util.Objects
import java.util.concurrent.ExecutorService

import kotlin.text.Charsets

import notifications.BlockStateHandler
import app.miraren.alarm.DatabaseQuery
import app.miraren.alarm.ExecutorHolder
import notifications.TriggerStep
import app.miraren.alarm.WorkCompletionCallback

import app.time.CancelSignal

import persistence.CacheRepository

import scheduler.ChannelSyncJob

import sessions.SessionEvent
import sessions.SessionEvents

import storage.NotificationRepository

import sync.ExclusiveRunner

import transport.Transformer

/**
 * Shared callback whose behaviour is selected by [kind]; [target] holds the object the selected handler works on.
 */
@Suppress("UNCHECKED_CAST")
class TaskDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : OnCompleteListener<Any?>,
    CancelSignal.Listener, WorkFutures.WorkerHost, ExclusiveRunner.Action, CacheRepository.RowMapper,
    Deferred.Handler, Continuation<Any?, Any?>, OnSuccessListener<Any?>, Transformer, OnFailureListener,
    io.invertase.miraren.a_2.b_2 {


    /**
     * Cancel listener: forwards the cancellation to b() on the target operation.
     */
    override fun onCancel() {
        val operation = target as v0_2.c_2
        operation.b()
    }

    /**
     * Kind 5 maps cursor rows into the target map; every other kind encodes a SessionEvent into
     * bytes.
     */
    override fun apply(value: Any?): Any? {
        when (kind) {
            5 -> {
                // Groups the (column 1, column 2) pairs of each row under the row's id
                val attributesById = target as MutableMap<Long, MutableSet<CacheRepository.Attribute>>
                val cursor = value as Cursor
                // Reads from the cursor's current position to its end; the cursor is not moved
                // back first.
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    var attributes = attributesById[id]
                    // The set for an id is created on its first row only, so later rows for the
                    // same id add to it.
                    if (attributes == null) {
                        attributes = HashSet()
                        attributesById[id] = attributes
                    }
                    attributes.add(CacheRepository.Attribute(cursor.getString(1), cursor.getString(2)))
                }
                return null
            }
            else -> {
                val event = value as SessionEvent

                // The encoded string is logged at debug level before conversion.
                val encodedEventString: String = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
                Log.d("EventGDTLogger", "Session Event: $encodedEventString")
                // Returns the UTF-8 bytes of the encoded event.
                return encodedEventString.toByteArray(Charsets.UTF_8)
            }
        }
    }


    /**
     * WorkManager entry point. It stores the completer on the worker first, then dispatches on
     * workType. A missing or unknown type completes with Success at once. The returned strings
     * only describe what happened; the real outcome always goes through the completer, here or in
     * a callback.
     */
    override fun startWork(completer: WorkFutures.WorkCompleter): Any? {
        val worker = target as Worker
        worker.a = completer
        val type = worker.inputData.getString("workType")
        return if (type == null) {
            Logger.d("Worker", "received task with no input key type.")
            completer.set(ListenableWorker.Result.Success())
            "Worker.startWork operation cancelled - no input."
        } else when (type) {
            "app.miraren.core.BlockStateBroadcastReceiver.WORKER" -> {
                Logger.d("Worker", "received task with type $type")
                val inputData1 = worker.getInputData()
                val blockState = BlockStateBroadcastReceiver.a
                Logger.v("BlockState", "starting background work")
                // Defaults when keys are absent: blocked is false and type is 4.
                val blocked: Boolean = inputData1.getBoolean("blocked", false)
                val blockType: Int = inputData1.getInt("type", 4)
                val callback = BlockStateHandler(completer, blockType, blocked)
                // Type 4 needs no lookup, so the handler runs immediately with null.
                if (blockType == 4) {
                    callback.handle(null)
                } else {
                    // Channel (5) and channel group (6) blocks first look up the channel or group
                    val channelCallback = j_2(completer, callback)
                    // The id is read as is and may be null if the key is absent.
                    val channelId = inputData1.getString("channelOrGroupId")
                    if (blockType == 5) {
                        Miraren.getInstance().getChannel(channelId, channelCallback)
                    } else if (blockType == 6) {
                        Miraren.getInstance().getChannelGroup(channelId, channelCallback)
                    } else {
                        // Any other type, for example 7, still ends the work as Success, so the
                        // work is not retried.
                        Logger.e("BlockState", "unknown block state work type")
                        completer.set(ListenableWorker.Result.Success())
                    }
                }
                "Worker.startWork operation created successfully."
            }
            "app.miraren.core.NotificationManager.TRIGGER" -> {
                // Runs a database query for the notification id on MirarenCoreDatabase.k. It then
                // transforms the result with TriggerStep and attaches a completion callback, both
                // on the shared task executor. The completer is settled by those steps, not here.
                val inputData1 = worker.inputData
                val executor = ExecutorHolder.executor
                val id = inputData1.getString("id")
                val repository = NotificationRepository(e_2.k)
                val triggerStep = TriggerStep(inputData1, completer, 1)
                val chain = TaskChain(MirarenCoreDatabase.k.submit(DatabaseQuery(repository, id, 2)))
                val taskExecutor: TaskExecutor = ExecutorHolder.taskExecutor
                chain.transform(triggerStep, taskExecutor)
                    .addCallback(WorkCompletionCallback(completer, inputData1, id, 0), taskExecutor)
                "Worker.startWork operation created successfully."
            }
            else -> {
                Logger.d("Worker", "unknown work type received: $type")
                completer.set(ListenableWorker.Result.Success())
                "Worker.startWork operation cancelled - unknown work type."
            }
        }
    }


    /**
     * Connects Crashlytics to analytics. It registers a listener under the "clx" origin and falls
     * back to "crash" if that is refused. On success it builds one event sink and one subscriber
     * and shares them between the listener and the holder.
     */
    override fun onAnalyticsReady(provider: Provider) {
        val crashlyticsAnalyticsHolder = target as CrashlyticsAnalyticsHolder
        Objects.requireNonNull(crashlyticsAnalyticsHolder)

        g_2.k.j("AnalyticsConnector now available.");
        val analyticsConnector =
            provider.get() as AnalyticsBridge;
        val firebaseAnalyticsDeferredProxy =
            AnalyticsEventLogger(analyticsConnector)
        val analyticsConnectorListener = AnalyticsListenerImpl()
        var unregisterHandle =
            analyticsConnector.registerListener("clx", analyticsConnectorListener)
        // A null handle means the registration was refused.
        if (unregisterHandle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d(
                    "FirebaseCrashlytics",
                    "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                    null
                )
            }
            unregisterHandle = analyticsConnector.registerListener(
                "crash",
                analyticsConnectorListener
            )
            // A handle here means only the fallback origin was accepted, which triggers the update
            // warning.
            if (unregisterHandle != null) {
                Log.w(
                    "FirebaseCrashlytics",
                    "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                    null
                );
            }
        }
        if (unregisterHandle != null) {
            g_2.k.j("Registered Firebase Analytics listener.")
            val deferredEventSink = DeferredEventSink()
            val subscriber = EventSubscriber(
                firebaseAnalyticsDeferredProxy
            )
            // The holder's monitor is held while its pending listeners are copied into the new
            // sink and both objects' fields are set. Code that locks the same holder therefore
            // sees either none or all of these assignments.
            synchronized(crashlyticsAnalyticsHolder) {
                for (listener in crashlyticsAnalyticsHolder.pendingListeners) {
                    deferredEventSink.register(listener)
                }
                analyticsConnectorListener.eventSink = deferredEventSink
                analyticsConnectorListener.subscriber = subscriber
                crashlyticsAnalyticsHolder.eventSink = deferredEventSink
                crashlyticsAnalyticsHolder.subscriber = subscriber
            }
        } else {
            g_2.k.u(
                "Could not register Firebase Analytics listener; a listener is already registered.",
                null
            )
        }

    }

    /**
     * Loads every stored channel entry and schedules each one with argument 1. It always returns
     * null.
     */
    override fun execute(): Any? {
        val channelSyncJob = target as ChannelSyncJob
        val channelEntries = channelSyncJob.store.loadEntries()
        for (entry in channelEntries) {
            channelSyncJob.scheduler.schedule(entry, 1)
        }
        return null
    }

    /**
     * Copies a finished task into the TaskCompletionSource target. The try variants do not throw
     * if the source is already complete, and a cancelled task with no exception sets nothing.
     * Returns null.
     */
    override fun then(task: Task<Any?>): Any? {

        var target1= target as TaskCompletionSource<Any?>
        val executor: ExecutorService = BackgroundExecutors.executor
        if (task.isSuccessful) {
            target1.trySetResult(task.result)
        } else if (task.exception != null) {
            target1.trySetException(task!!.exception!!)
        }

        return null
    }

    /**
     * Marks the foreground service event as completed.
     */
    override fun call() {
        (target as ForegroundServiceEvent).setCompletionResult()
    }

    /**
     * Kinds 0 to 4 forward the promise and task to the analytics, crashlytics or messaging module
     * helpers. Any other kind treats target as the in-app review module.
     */
    override fun  onComplete(task: Task<Any?>) {
        when (kind) {
            0 -> {
                val promise = target as Promise
                ReactNativeFirebaseAnalyticsModule.i(promise, task);
            }
            1 -> {
                val promise = target as Promise
                ReactNativeFirebaseAnalyticsModule.a(promise,task)
            }
            2 -> {
                val promise = target as Promise
                ReactNativeFirebaseCrashlyticsModule.a(promise, task)
            }
            3 -> {
                val promise =target as Promise
                ReactNativeFirebaseMessagingModule.d(promise, task)
            }
            4 -> {
                val promise = target as Promise
                ReactNativeFirebaseMessagingModule.e(promise, task)

            }
            else -> {
                val appReviewModule = target as AppReviewModule
                AppReviewModule.a(appReviewModule, task)
            }
        }
    }

    /**
     * Kind 11 passes the failure to d_2; every other kind passes it to h_2.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            11 -> {
                val dd = target as d_2
                d_2.g(dd, e)
            }
            else -> {
                val errorHandler = target as h_2
                h_2.c(errorHandler, e)
            }
        }
    }

    /**
     * Kind 9 expects a nullable Boolean result, so any other non-null type throws on the cast.
     * Other kinds call target as a one-argument function.
     */
    override fun  onSuccess(o: Any?) {
        when (kind) {
            9 -> {
                val remoteManager = target as RemoteConfigManager
                RemoteConfigManager.a(remoteManager, o as Boolean?)
            }
            else -> {
                val callback = target as (Any?) -> Any?
                d_2.i(callback, o)
            }
        }
    }
}
