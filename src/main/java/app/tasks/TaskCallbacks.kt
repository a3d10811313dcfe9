/*
 * Routes results from Play Services tasks and several library callback interfaces to the object
 * held in target. Each method casts target to the one type that callback expects. Where an
 * interface has more than one use, kind chooses the branch; single-use interfaces ignore kind.
 * Because the casts are unchecked, a target or kind that does not match the interface invoked
 * fails with ClassCastException at call time. Outcomes go three ways: forwarded to React promises,
 * copied into a TaskCompletionSource, or turned into a WorkManager result on a completer.
 */
package app.tasks

import concurrency.BackgroundExecutors

import android.content.Intent
import android.util.Log

import androidx.work.ListenableWorker

import app.miraren.core.BlockStateBroadcastReceiver
import app.miraren.core.Logger
import app.miraren.core.interfaces.MethodCallResult

import com.facebook.react.bridge.Promise
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.pritanor.android.d.d_2
import com.rnsmsretriever.SmsBroadcastReceiver

import components.Deferred
import components.Provider

import concurrent.WorkFutures

import io.invertase.firebase.analytics.ReactNativeFirebaseAnalyticsModule
import io.invertase.firebase.messaging.ReactNativeFirebaseMessagingModule

import java.util.Objects
import java.util.concurrent.ExecutorService

import natives.CrashlyticsNativeHolder
import natives.NativeComponent

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util

import persistence.CacheStore

import sms.SmsRetrieverHelper

import sync.ExclusiveRunner

import messaging.MessagingClient
import messaging.TopicMessage
import messaging.MessagingIntentHandler

/**
 * Shared callback whose behaviour is selected by [kind]; [target] holds the object the selected handler works on.
 */
@Suppress("UNCHECKED_CAST")
class TaskCallbacks(@JvmField val target: Any, @JvmField val kind: Int) : OnCompleteListener<Any?>,
    MethodCallResult<Void>, ExclusiveRunner.Action, Deferred.Handler, Continuation<Any?, Any?>,
    OnSuccessListener<Any?>, SuccessContinuation<Any?, Void>, OnFailureListener, EventListener.Factory {


    /**
     * Success continuation: target is the topic string and the previous task's result is the
     * client. The task returned is the one from enqueue, so a chained task follows that enqueue,
     * not the sync that is started afterwards.
     */
    override fun then(`object`: Any?): Task<Void> {
        val topic = target as String
        val router =
            `object` as MessagingClient
        val task : Task<Void> = router.enqueue(TopicMessage("U", topic))
        router.startSync()
        return task
    }

    /**
     * Exclusive action whose result is whatever cleanUp returns on the CacheStore target.
     */
    override fun execute(): Any? {
        val cacheHandler = target as CacheStore
        return cacheHandler.cleanUp()
    }

    /**
     * Hands the component from the provider to the Crashlytics holder's component reference. The
     * debug line is written only when the FirebaseCrashlytics tag is loggable at DEBUG.
     */
    override fun  onAnalyticsReady(provider: Provider) {
        val crashlyticsNativeHolder = target as CrashlyticsNativeHolder
        Objects.requireNonNull(crashlyticsNativeHolder)
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d(
                "FirebaseCrashlytics",
                "Crashlytics native component now available.",
                null
            );
        }
        // provider.get() must yield a NativeComponent, otherwise the cast throws before anything
        // is stored.
        crashlyticsNativeHolder.component.set(provider.get() as NativeComponent)
   }

    /**
     * Event listener factory: the same target listener is passed, with each new call, to Util.a to
     * produce that call's listener.
     */
    override fun create(call: Call): EventListener {
        val listener = target as EventListener
        return Util.a(listener, call)
    }

    /**
     * Maps the outcome to a WorkManager result: any non-null exception gives Failure, otherwise
     * Success. The Void result is never read.
     */
    override fun onComplete(e: Exception?, result: Void?) {
        val completer = target as WorkFutures.WorkCompleter
        val blockState = BlockStateBroadcastReceiver.a
        if (e != null) {
            Logger.e("BlockState", "background work failed with error: ", e)
            completer.set(ListenableWorker.Result.Failure())
        } else {
            Logger.v("BlockState", "background work completed successfully")
            completer.set(ListenableWorker.Result.Success())
        }
    }

    /**
     * Mirrors a finished task into the TaskCompletionSource target. The try variants return false
     * rather than throw if the source is already complete. A task that is neither successful nor
     * carries an exception, such as a cancelled one, leaves the source untouched. Always returns
     * null.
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
     * Kind 6 passes the failure to d_2. Every other kind treats target as the SMS retriever
     * helper: it unregisters the receiver if one is set, then rejects.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            6->{
                val dd=target as d_2
                d_2.l(dd, e)
            }else->{
            val helper = target as SmsRetrieverHelper
            val receiver: SmsBroadcastReceiver? = helper.receiver
            if (receiver != null) {
                try {
                    helper.context.unregisterReceiver(receiver)
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
            helper.reject("TASK_FAILURE_ERROR_TYPE", "Task failed.")
        }}
    }

    /**
     * Kind 4 starts sync on the client received as the result only when messaging.h() is true.
     * Other kinds treat target as a one-argument function and pass it the result.
     */
    override fun onSuccess(o: Any?) {
        when (kind) {
            4 -> {
                val messaging = target as FirebaseMessaging
                val router = o as MessagingClient
                if (messaging.h()) {
                    router.startSync()
                }
            }
            else -> {
                val callback = target as (Any?) -> Any?
                d_2.k.c(callback, o)
            }
        }
    }


    /**
     * Kinds 0 and 1 go to the analytics module helpers and kind 2 to the messaging module, each
     * with the promise and the finished task. Any other kind, for example 3, treats target as an
     * Intent and passes it to MessagingIntentHandler, ignoring the task.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            0 -> {
                val promise = target as Promise
                ReactNativeFirebaseAnalyticsModule.c(promise, task)
            }
            1 -> {
                val promise = target as Promise
                ReactNativeFirebaseAnalyticsModule.g(promise, task)
            }
            2 -> {
                val promise = target as Promise
                ReactNativeFirebaseMessagingModule.g(promise, task)
            }
            else -> {
                val intent = target as Intent
                MessagingIntentHandler.handle(intent)
            }
        }
    }

}
