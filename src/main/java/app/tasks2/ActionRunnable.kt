/*
 * Runs one deferred action, picked by the integer kind, on a target and argument that are cast to
 * the types that branch expects; a wrong pair fails with ClassCastException only when run is
 * called. Branches share no state. Kind 3 deletes work_data rows by id in one transaction. Kind 9
 * forces a highest-priority upload and then releases a latch. Kind 11 deletes a messaging token
 * and completes a task with the outcome. Any kind outside 0 to 18, negatives included, falls
 * through to the AsyncExecutor call.
 */
package app.tasks2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.SQLException
import android.graphics.Typeface
import android.hardware.SensorEvent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.v0_2
import androidx.profileinstaller.ProfileInstallerInitializer
import app.activity.ActivityHost
import app.activity.Keys
import app.dispatch.Dispatcher
import app.dispatch.Request
import app.events.Event
import app.logging.Log
import app.messages.TrackingErrorMessage
import app.messaging.MessageHandler
import app.messaging.MessagingMetadata
import app.metrics.Registry
import app.perf.PrefsHolder
import app.react.ReactModule
import app.reports.ReportQueue
import app.sql.QueryBuilder
import app.tasks.TaskRunner
import app.tracking.ErrorReporter
import app.transport.Priority
import app.transport.runtime.TransportImpl
import app.transport.runtime.TransportRuntime
import app.webview.ScriptInjector
import app.work.WorkDataRepository
import app.workdata.WorkDataDao_Impl
import com.appsflyer.internal.AFj1mSDK
import com.appsflyer.internal.AFj1sSDK
import com.facebook.react.bridge.ReactContext
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.pritanor.android.smartechpush.SmartPush
import java.util.Random
import java.util.concurrent.CountDownLatch
import org.greenrobot.eventbus.util.AsyncExecutor

/**
 * Runs one of several deferred actions, selected by [kind], on [target] with [argument].
 */
class ActionRunnable(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            // Both casts are unchecked until run time, so a null argument or callback throws here.
            0 -> (target as TypefaceLoader.Callback).onTypefaceLoaded(argument as Typeface)

            1 -> {
                val controller = target as v0_2
                val operation = argument as v0_2.b_2
                // The same operation is taken out of both the b and the c collections of the
                // controller.
                controller.b.remove(operation)
                controller.c.remove(operation)
            }

            2 -> {
                val context = argument as Context
                // On API 28 and later the main-looper Handler comes from
                // ProfileInstallerInitializer.b_2.a; older versions build a plain Handler on the
                // main looper.
                val handler = if (Build.VERSION.SDK_INT >= 28)
                    ProfileInstallerInitializer.b_2.a(Looper.getMainLooper())
                else
                    Handler(Looper.getMainLooper())
                // Math.max(1000, 1) is 1000, so nextInt returns 0 to 999 and the post below waits
                // 5000 to 5999 ms; for example, a draw of 250 gives 5250 ms.
                val extraDelay = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(androidx.activity.c_2(context, 2), (extraDelay + 5000).toLong())
            }

            3 -> {
                val repository = target as WorkDataRepository
                val ids = argument as List<String?>
                val dao = repository.dao as WorkDataDao_Impl
                // Room's check runs before any SQL is built, so a call from inside a suspending
                // transaction fails without touching the table.
                dao.db.assertNotSuspendingTransaction()
                val builder = StringBuilder()
                builder.append("DELETE FROM work_data WHERE id in (")
                // The placeholder count must equal ids.size, because the loop below binds exactly
                // one value per id.
                QueryBuilder.appendPlaceholders(builder, ids.size)
                val sql = builder.append(")").toString()
                val statement = dao.db.compileStatement(sql)
                // SQLite parameter indexes start at 1. A null id is bound as SQL NULL instead of
                // being skipped, which keeps every later index aligned, though NULL inside IN
                // matches no row.
                var index = 1
                for (id in ids) {
                    if (id == null) {
                        statement.bindNull(index)
                    } else {
                        statement.bindString(index, id)
                    }
                    index++
                }
                // The transaction is marked successful only after executeUpdateDelete returns; if
                // it throws, endTransaction in finally rolls the delete back.
                dao.db.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    dao.db.setTransactionSuccessful()
                } finally {
                    dao.db.endTransaction()
                }
            }

            4 -> {
                // A null WebView skips both calls; otherwise any current load is stopped and the
                // injector's script then runs as a javascript: URL.
                val webView = target as WebView?
                val injector = argument as ScriptInjector
                webView?.stopLoading()
                webView?.loadUrl("javascript:" + injector.script)
            }

            5 -> AFj1mSDK.a(
                target as AFj1mSDK?,
                argument as SensorEvent?
            )

            6 -> AFj1sSDK.e(
                target as AFj1sSDK?,
                argument as Runnable?
            )

            7 -> {
                val host = target as ActivityHost
                val activity = argument as Activity
                // The callback gets the activity before tracking is stopped, so it still runs if
                // stopTracking throws; a missing plugin skips the stop entirely.
                val callback = host.activityCallback
                val logger = host.logger()
                callback.accept(activity)
                try {
                    host.findPlugin(Keys.PLUGIN)?.stopTracking(activity, emptyMap())
                } catch (e: Exception) {
                    // An exception from stopTracking is logged at ERROR to both the maintainer and
                    // telemetry targets and is not rethrown.
                    logger.log(
                        ErrorReporter.Level.ERROR,
                        listOf(ErrorReporter.Target.MAINTAINER, ErrorReporter.Target.TELEMETRY),
                        TrackingErrorMessage.INSTANCE,
                        e
                    )
                }
            }

            8 -> {
                val task = target as Runnable
                val listener = argument as TaskRunner.ErrorListener?
                try {
                    // An Exception from the task goes to the listener instead of propagating;
                    // Errors are not caught.
                    task.run()
                } catch (e: Exception) {
                    (listener as TaskRunner.DefaultErrorListener).onError(e)
                }
            }

            9 -> {
                val queue = target as ReportQueue
                val latch = argument as CountDownLatch
                try {
                    val transport = queue.transport
                    val priority = Priority.HIGHEST
                    // Only a TransportImpl has a transport context, which is re-prioritised to
                    // HIGHEST and handed straight to the runtime's uploader; any other transport
                    // only logs a warning.
                    if (transport is TransportImpl) {
                        val context = transport.transportContext.withPriority(priority)
                        TransportRuntime.getInstance().uploader.upload(context, 1)
                    } else {
                        Log.warn("ForcedSender", "Expected instance of `TransportImpl`, got `%s`.", transport)
                    }
                } catch (e: SQLException) {
                    // ignored, the latch is released either way
                }
                // This count-down sits after the try, so a waiting thread is released whether the
                // upload ran, was skipped or hit SQLException; other exception types propagate
                // before reaching it.
                latch.countDown()
            }

            10 -> (target as MessageHandler).sendOpenForeground(
                argument as Intent
            )

            11 -> {
                val messaging = target as FirebaseMessaging
                val completion = argument as TaskCompletionSource<Void?>
                // Any exception from reading the ids, the sender lookup or deleteToken completes
                // the task exceptionally; success completes it with null.
                try {
                    val instanceId = messaging.b
                    MessagingMetadata.senderId(messaging.a)
                    instanceId.deleteToken()
                    completion.setResult(null)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }

            // Preferences are opened only once: an existing instance or a null context leaves the
            // holder unchanged, and mode 0 is Context.MODE_PRIVATE.
            12 -> {
                val holder = target as PrefsHolder
                val context = argument as Context?
                if (holder.sharedPreferences == null && context != null) {
                    holder.sharedPreferences = context.getSharedPreferences("FirebasePerfSharedPrefs", 0)
                }
            }

            13 -> {
                val registry = target as Registry
                val event = argument as Event
                val entry = registry.convert(event)
                // Events that convert to null are dropped instead of being added to entries.
                if (entry != null) {
                    registry.entries.add(entry)
                }
            }

            14 -> {
                val dispatcher = target as Dispatcher
                val request = argument as Request
                dispatcher.dispatch(request.first, request.second)
            }

            15 -> com.pritanor.android.e.d_2.e(
                target as com.pritanor.android.e.d_2?,
                argument as com.pritanor.android.f.b_2?
            )

            16 -> com.pritanor.android.e.d_2.b(
                target as Activity?,
                argument as com.pritanor.android.e.d_2?
            )

            17 -> SmartPush.c(
                target as Context?,
                argument as String?
            )

            18 -> {
                val module = target as ReactModule
                // The context is stored before onContextReady runs, so the callback sees the new
                // value, which may be null.
                module.reactContext = argument as ReactContext?
                module.onContextReady()
            }

            else -> AsyncExecutor.a(target as AsyncExecutor?, argument as AsyncExecutor.RunnableEx?)
        }
    }
}
