/*
 * Receives call lifecycle intents (init, call start, call end, file path and in-call events) and
 * turns their extras into PassivePreferences writes, call-detail database rows and calls on the
 * app.analytics QuadaRenHelper singleton, which owns the capture timer, service and upload.
 * Whether that timer is stopped decides most branches: detail rows are inserted only while it
 * runs, and call end either stores and syncs the data or discards the current file. Each handler
 * catches Exception and logs it through ErrorLogger, so a bad intent does not reach the caller.
 * HangUpTask and FlushTask run the call-end and upload paths from CoroutineTask's doInBackground.
 * registerNetworkSwitcher unregisters the receiver it last recorded before it registers a new one.
 */
package app.analytics2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welvador.callback.DataCollectionCallBack;
import com.welvador.expose.Config;
import com.welvador.link.quadaren.service.PassiveService;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.service.SdkLogger;

import app.device.NetworkStateManager;
import app.network.SdkNetworkParamHelper;

import asynctask.CoroutineTask;

import database.CallAnalyticsDbHelper;

import feedback3.NetworkSwitcher;
import speedtest.ErrorLogger;

/**
 * Helper for call analytics
 */
public final class QuadaRenHelper {
    /**
     * Shared instance created lazily by getInstance; HangUpTask reaches handleCallEnd through it
     * rather than through its outer instance.
     */
    public static QuadaRenHelper instance;

    /**
     * Context from the first construction; registerNetworkSwitcher, the detail-row inserts and
     * HangUpTask all use it.
     */
    public Context context;
    /**
     * Last task started by uploadNonSyncData; it is replaced only under the condition described
     * there.
     */
    public FlushTask flushTask;
    /**
     * Switcher whose receiver registerNetworkSwitcher last registered, or null; kept so the next
     * registration can unregister that receiver first.
     */
    private NetworkSwitcher activeNetworkSwitcher;
    public String tag = QuadaRenHelper.class.getSimpleName();

    public QuadaRenHelper(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * The context passed on the first call is the one stored, and contexts passed on later calls
     * are ignored.
     */
    public static QuadaRenHelper getInstance(@NonNull final Context context) {
        if (instance == null) {
            instance = new QuadaRenHelper(context);
        }
        return instance;
    }

    /**
     * Handle call analytics init call.
     *
     * @param intent  - intent object
     * @param context - context object
     */
    public final void init2(@NonNull final Intent intent, @NonNull final Context context) {
        // Reads the Config parcelable from the "init" bundle extra. When either the bundle or the
        // config is missing, no preferences are written and no switcher or server URL is set, but
        // the dual-SIM probe below still runs.
        try {
            Bundle initBundle = intent.getBundleExtra("init");

            if (initBundle != null) {
                Config config = initBundle.getParcelable("config");

                if (config != null) {
                    // Expiry interval, Wi-Fi-only sync flag and upload retry count are stored
                    // before the app.analytics helper registers its switcher and configures the
                    // server URL.
                    PassivePreferences.getInstance(context).setExpiredInterval(config.getExpiredInterval());
                    PassivePreferences.getInstance(context).setSyncOnlyWifiByConfig(config.isSyncOnWiFi());
                    PassivePreferences.getInstance(context).setRetryUploadCount(config.getRetryUploadCount());

                    app.analytics.QuadaRenHelper.getInstance(context).registerNetworkSwitcher2();
                    app.analytics.QuadaRenHelper.getInstance(context).configureServerUrl(config);
                }
            }

            try {
                // The return value is discarded. The inner catch also takes Error, so an Error
                // thrown here is logged under tag "b" and init2 returns normally; the outer catch
                // handles only Exception.
                SdkNetworkParamHelper.getInstance(context).isPhoneDualSim();
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception: isPhoneDualSim() :" + e.getMessage());
            } catch (Error ex) {
                app.device.SdkLogger.logError("b", "Error: isPhoneDualSim() :" + ex.getMessage());
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in init :"),
                    "QuadaRenExposeApiHelper");
        }
    }

    /**
     * To handle startQuadaRen() when Call is start
     *
     * @param intent  - intent object
     * @param context - context object
     */
    public final void startCallHandling(@NonNull final Intent intent, @NonNull final Context context) {
        // Steps run in this order: record the network type, reset the token and release type,
        // close any capture whose timer is still running, store the new call's type and direction,
        // then start the service and the capture timer. If the network-type step fails, it is
        // logged and the later steps still run.
        try {
            try {
                NetworkStateManager.getInstance(context).setNetworkTypeInPreferenceSim22();
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception in setNetworkTypeInPreferenceSim2  " + e.getMessage());
            }

            // Clears values an earlier call may have left; handleCallEvent sets the token again
            // when one arrives. These preferences are fetched with the app.analytics helper's own
            // context field.
            PassivePreferences.getInstance(app.analytics.QuadaRenHelper.getInstance(this.context).context).setToken(null);
            PassivePreferences.getInstance(app.analytics.QuadaRenHelper.getInstance(this.context).context).clearCallReleaseType(null);

            // If the timer is still running here, it is stopped, and the call record for the
            // stored id is opened and refreshed before the new capture starts.
            if (!app.analytics.QuadaRenHelper.getInstance(this.context).isTimerStopped()) {
                app.analytics.QuadaRenHelper.getInstance(this.context).stopTimerForWebRtcCollection2();
                int callId = PassivePreferences.getInstance(this.context).getQuadaRenId();
                SdkLogger.info(tag, "callId : " + callId);
                CallAnalyticsDbHelper.getInstance(this.context).openCallRecord(callId);
                CallAnalyticsDbHelper.getInstance(this.context).refreshCallRecord(callId);
            } else {
                SdkLogger.info(tag, "init() Timer is stopped");
            }

            SdkLogger.info("QuadaRenCapturing", "Call started");

            Bundle bundle = intent.getExtras();

            // When extras exist, a missing key stores null for that value. With no extras, the
            // previous type and direction stay in preferences, and the service and timer are
            // started either way.
            if (bundle != null) {
                String callType = bundle.getString("callType", null);
                String callDirection = bundle.getString("callDirection", null);

                SdkLogger.info("QuadaRenCapturing", "callType: " + callType + " , callDirection: " + callDirection);
                PassivePreferences.getInstance(context).setCallType(callType);
                PassivePreferences.getInstance(context).setCallDirection(callDirection);
            } else {
                SdkLogger.info(tag, "startQuadaRenHandling() Bundle is null");
            }

            app.analytics.QuadaRenHelper.getInstance(context).startServiceForcallAnalytics();
            app.analytics.QuadaRenHelper.getInstance(context).startTimerToCaptureParameters2();
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception: startQuadaRenHandling() :"), tag);
        }
    }

    /**
     * To handle endQuadaRen() when Call is end
     *
     * @param intent  - intent object
     * @param context - context object
     */
    public final void handleCallEnd(@NonNull final Intent intent, @NonNull final Context context) {
        // Work happens only when the intent has extras; an intent with none only logs a debug
        // line, and the service and timer are left as they are.
        try {
            SdkLogger.info("QuadaRenCapturing", "Call end");

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The capture service is stopped before the hang-up reason is read and any data is
                // stored.
                app.analytics.QuadaRenHelper.getInstance(context).stopQuadaRenService();

                String hangupReason = bundle.getString("callReleaseType", null);
                SdkLogger.info("QuadaRenCapturing", "hangupReason: " + hangupReason);

                // Running timer: a "Call End" detail row is written, the timer is stopped, then
                // the data is stored and synced with the hang-up reason, which may be null.
                // Stopped timer: nothing is stored, and the current file and event list are
                // discarded.
                if (!app.analytics.QuadaRenHelper.getInstance(context).isTimerStopped()) {
                    CallDetailDBHelper.getInstance(this.context)
                            .insert(System.currentTimeMillis(), "QuadaRen", "Call End");
                    app.analytics.QuadaRenHelper.getInstance(context).stopTimerForWebRtcCollection2();
                    app.analytics.QuadaRenHelper.getInstance(context).storeAndSyncWebRtcData(hangupReason);
                } else {
                    app.analytics.QuadaRenHelper.getInstance(context).deleteCurrentFile();
                    app.analytics.QuadaRenHelper.getInstance(context).clearEventList();
                }
                // Sim type is cleared in both branches; the global service is stopped only when
                // PassiveService is found running.
                PassivePreferences.getInstance(context).clearSimType(null);

                if (SdkAppHelper.getRunningService(this.context, PassiveService.class.getName()) != null) {
                    SdkAppHelper.getInstance(context).stopGlobalService();
                }
            } else {
                SdkLogger.debug(tag, "endQuadaRenHandling() Bundle data is not initialized");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception: endQuadaRenHandling() :"), tag);
        }
    }

    /**
     * To set filepath of call analytics passed in the intent extras.
     *
     * @param intent  - intent object
     * @param context - context object
     */
    public final void setFilePath(@NonNull final Intent intent, @NonNull final Context context) {
        // A null or missing "quadaRenFilepath" keeps the path already set on the app.analytics
        // helper. The detail row is written while the timer runs, whether or not a path was given.
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String quadaRenFilepath = bundle.getString("quadaRenFilepath", null);
                app.analytics.QuadaRenHelper quadaRenManager = app.analytics.QuadaRenHelper.getInstance(context);
                if (quadaRenFilepath != null) {
                    quadaRenManager.filePath = quadaRenFilepath;
                }

                if (!app.analytics.QuadaRenHelper.getInstance(context).isTimerStopped()) {
                    CallDetailDBHelper.getInstance(this.context)
                            .insert(System.currentTimeMillis(), "QuadaRen", "File Path");
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception: setQuadaRenFilepath() :"), tag);
        }
    }

    /**
     * To handle events received during a call
     *
     * @param intent  - intent object
     * @param context - context object
     */
    public final void handleCallEvent(@NonNull final Intent intent, @NonNull final Context context) {
        // Each of the four extras is handled on its own, in the order event, direction, token,
        // type, and any subset may arrive. Example: extras Event="X" and Token="T" pass event X
        // on, store token T and, if the timer runs, write two detail rows; the stored call type
        // and direction stay as they were.
        try {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                String quadaRenEvent = bundle.getString("Event", null);
                String callType = bundle.getString("callType", null);
                String callDirection = bundle.getString("callDirection", null);
                String token = bundle.getString("Token", null);

                if (quadaRenEvent != null) {
                    SdkLogger.info("QuadaRenCapturing", "Event received: " + quadaRenEvent);
                    // The event goes to the app.analytics helper whether or not its timer runs;
                    // only the detail row depends on the timer.
                    app.analytics.QuadaRenHelper.getInstance(context).insertQuadaRenEvent(quadaRenEvent);

                    if (!app.analytics.QuadaRenHelper.getInstance(context).isTimerStopped()) {
                        CallDetailDBHelper.getInstance(this.context).insert(System.currentTimeMillis(), "QuadaRen", quadaRenEvent);
                    }
                }

                if (callDirection != null) {
                    SdkLogger.info("QuadaRenCapturing", "CallDirection received: " + callDirection);
                    PassivePreferences.getInstance(context).setCallDirection(callDirection);
                    if (!app.analytics.QuadaRenHelper.getInstance(context).isTimerStopped()) {
                        CallDetailDBHelper.getInstance(this.context).insert(System.currentTimeMillis(), "QuadaRen", callDirection);
                    }
                }

                if (token != null) {
                    SdkLogger.info("QuadaRenCapturing", "Token received: " + token);
                    PassivePreferences.getInstance(context).setToken(token);
                    if (!app.analytics.QuadaRenHelper.getInstance(context).isTimerStopped()) {
                        CallDetailDBHelper.getInstance(this.context).insert(System.currentTimeMillis(), "QuadaRen", token);
                    }
                }

                if (callType != null) {
                    SdkLogger.info("QuadaRenCapturing", "CallType received: " + callType);
                    PassivePreferences.getInstance(context).setCallType(callType);
                    if (!app.analytics.QuadaRenHelper.getInstance(context).isTimerStopped()) {
                        CallDetailDBHelper.getInstance(this.context).insert(System.currentTimeMillis(), "QuadaRen", callType);
                    }
                }

            } else {
                SdkLogger.info(tag, "getEventDuringQuadaRenCall(): Bundle data is not initialized");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception: getEventDuringQuadaRenCall() :"), tag);
        }
    }


    /**
     * Register a network switcher that listens for connectivity changes.
     *
     * @param callback - data collection callback
     */
    public final void registerNetworkSwitcher(final DataCollectionCallBack callback) {
        // Repeated calls do not stack receivers, because the recorded receiver is unregistered
        // first. Registering and unregistering both go through the application context, so the
        // unregister call reaches the same registration.
        try {
            if (activeNetworkSwitcher != null) {
                activeNetworkSwitcher.context.getApplicationContext().unregisterReceiver(activeNetworkSwitcher.connectivityReceiver);
                activeNetworkSwitcher = null;
            }
            NetworkSwitcher networkSwitcher = new NetworkSwitcher(context);
            // The callback and receiver are set only when the new switcher leaves them null. If
            // its receiver is already set, nothing is registered and activeNetworkSwitcher stays
            // null.
            if (networkSwitcher.callback == null) {
                networkSwitcher.callback = callback;
            }
            if (networkSwitcher.connectivityReceiver == null) {
                networkSwitcher.connectivityReceiver = networkSwitcher.new ConnectivityReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                networkSwitcher.context.getApplicationContext().registerReceiver(networkSwitcher.connectivityReceiver, filter);
                activeNetworkSwitcher = networkSwitcher;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception in registerFeedbackNetworkSwitcher : "), tag);
        }
    }

    /**
     * Upload non send synced data on server
     *
     * @param context - context object
     */
    public final void uploadNonSyncData(@NonNull final Context context) {
        SdkLogger.info("QuadaRenCapturing", "uploadNonSyncData GlobalRemo");

        // A new flush task starts only when none exists or isActive() on the
        // current one returns false. Otherwise nothing is started.
        if (flushTask == null || !flushTask.isActive()) {
            // Called with no arguments; FlushTask's doInBackground then runs uploadNonSyncData2 on
            // the app.analytics helper.
            flushTask = new FlushTask(context);
            flushTask.executeThreadPool(new Void[0]);
        }
    }

    /**
     * doInBackground calls handleCallEnd on the shared instance, using the stored intent and the
     * outer helper's context, and ignores its String arguments. Exceptions are logged under the
     * same tag init2 uses.
     */
    public final class HangUpTask extends CoroutineTask<String, Void, Void> {
        public Intent intent;

        public HangUpTask(@NonNull final Intent intent) {
            this.intent = intent;
        }

        @Override
        public final Void doInBackground(String... strings) {
            try {
                QuadaRenHelper.getInstance(context).handleCallEnd(intent, context);
            } catch (Exception e) {
                ErrorLogger.logException(e,
                        new StringBuilder("Exception in HangUpEventAsyncTask :"),
                        "QuadaRenExposeApiHelper");
            }
            return null;
        }
    }

    /**
     * Uses its own context, which can differ from the outer helper's, to look up the app.analytics
     * helper.
     */
    public final class FlushTask extends CoroutineTask<Void, Void, Void> {
        public Context context;

        public FlushTask(@NonNull final Context context) {
            this.context = context;
        }

        @Override
        public final Void doInBackground(Void... voids) {
            app.analytics.QuadaRenHelper.getInstance(context).uploadNonSyncData2();
            return null;
        }
    }
}
