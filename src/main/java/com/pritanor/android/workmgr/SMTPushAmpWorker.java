/*
 * Runs a periodic pull of pending push messages. doWork first checks through the shared
 * PushAmpManager that PushAmp is enabled. It then sends one GET request built from device
 * parameters, the stored guid and the last request time, and acts on the reply. The reply's
 * paEnabled and paInterval are stored. Only when system notifications are allowed and the user has
 * opted in is each new message stored in the notification database and either shown at once or
 * held by collapse key and shown from the database after the loop. Scheduled messages in the reply
 * are sorted with PublishedTimeComparator and passed on for scheduling.
 */
package com.pritanor.android.workmgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.sdk.internal.common.DeviceInfo;
import app.sdk.internal.common.NotificationEventRecorder;
import app.sdk.internal.database.AppDatabase;
import app.sdk.internal.database.NotificationDbHelper;
import app.sdk.internal.database.NotificationTable;
import app.sdk.internal.logging.SdkLogger;
import app.sdk.internal.network.HttpMethod;
import app.sdk.internal.network.NetworkRequestExecutor;
import app.sdk.internal.network.model.ApiResponse;
import app.sdk.internal.network.model.PushAmpResponse;
import app.sdk.internal.network.model.RequestBuilder;
import app.sdk.internal.notification.NotificationDataParser;
import app.sdk.internal.notification.NotificationHandler;
import app.sdk.internal.notification.NotificationRenderer;
import app.sdk.internal.notification.ScheduledNotificationHandler;
import app.sdk.internal.notification.model.NotificationData;
import app.sdk.internal.preferences.PreferenceStore;
import app.sdk.internal.preferences.UserPreferences;
import app.sdk.internal.pushamp.PushAmpManager;
import app.sdk.internal.utils.NotificationUtils;

import com.pritanor.android.Gardatra;

import androidx.core.app.NotificationManagerCompat;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class SMTPushAmpWorker extends Worker {

    /**
     * Log tag, set once to the class's simple name in the constructor and used for every log line
     * of this worker.
     */
    public final String tag;

    public SMTPushAmpWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        String simpleName = SMTPushAmpWorker.class.getSimpleName();
        this.tag = simpleName;
    }

    /**
     * Only logs; the running doWork checks isStopped itself after its network call and then skips
     * all processing of the reply.
     */
    @Override
    public void onStopped() {
        String str = tag;
        if (SdkLogger.logLevel <= 1) {
            Log.v(str, "PushAmp worker is stopped.");
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        // Lazily creates the shared manager with double-checked locking on the class object. The
        // same pattern recurs below for this manager, the database, the helper and the event
        // recorder, so the first caller to reach it publishes the instance for all later ones.
        PushAmpManager pushAmpManager = PushAmpManager.instance;
        if (pushAmpManager == null) {
            synchronized (PushAmpManager.class) {
                pushAmpManager = PushAmpManager.instance;
                if (pushAmpManager == null) {
                    pushAmpManager = new PushAmpManager(null);
                    PushAmpManager.instance = pushAmpManager;
                }
            }
        }
        boolean isEnabled = pushAmpManager.isPushAmpEnabled(context);
        String logTag = tag;
        // When PushAmp is disabled, the scheduled PushAmp work is cancelled and Failure is
        // returned, so no request is made.
        if (!isEnabled) {
            String disabledMessage = "Pushamp is disabled : " + isEnabled;
            if (SdkLogger.logLevel <= 3) {
                Log.i(logTag, disabledMessage);
            }
            PushAmpManager disabledManager = PushAmpManager.instance;
            if (disabledManager == null) {
                synchronized (PushAmpManager.class) {
                    disabledManager = PushAmpManager.instance;
                    if (disabledManager == null) {
                        disabledManager = new PushAmpManager(null);
                        PushAmpManager.instance = disabledManager;
                    }
                }
            }
            disabledManager.cancelPushAmp(context);
            return new ListenableWorker.Result.Failure();
        }
        if (SdkLogger.logLevel <= 1) {
            Log.v(logTag, "PushAmp is running");
        }

        RequestBuilder.Builder requestBuilder = new RequestBuilder.Builder();
        requestBuilder.setHttpMethod(HttpMethod.GET);
        requestBuilder.setBaseUrl(PreferenceStore.Companion.getInstance(context, null).getString("SMT_BASE_URL_PUSHAMP"));
        // Seconds since the epoch of the last run that reached the notification step. On a first
        // run with nothing stored, the current time is sent instead; for example, 5000 ms since
        // the epoch gives "5".
        String requestTime = PreferenceStore.Companion.getInstance(context, null)
                .getStringOrDefault("smt_pa_request_time", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())));
        UserPreferences userPreferences = UserPreferences.Companion.getInstance(context, null);
        // Without user preferences no guid can be read, so the run fails before any network use.
        if (userPreferences == null) {
            return new ListenableWorker.Result.Failure();
        }
        SharedPreferences sharedPreferences = userPreferences.sharedPreferences;
        // The guid falls back to an empty string, giving a bare "&guid=" parameter rather than an
        // omitted one.
        String guid = "";
        String storedGuid = sharedPreferences.getString("smt_guid", "");
        if (storedGuid != null) {
            guid = storedGuid;
        }

        DeviceInfo deviceInfo = new DeviceInfo(context);
        // Query string order is device parameters, then guid, request time, a fixed osName=android
        // and the bundle id; no value is URL-encoded in this method.
        StringBuilder endPoint = new StringBuilder("app/v1/pushamp?");
        endPoint.append(deviceInfo.getUrlParams());
        endPoint.append("&guid=");
        endPoint.append(guid);
        endPoint.append("&requestTime=");
        endPoint.append(requestTime);
        endPoint.append("&osName=android&appBundleId=");
        endPoint.append(deviceInfo.appBundleId);
        requestBuilder.setEndPoint(endPoint.toString());
        requestBuilder.setApiId(RequestBuilder.ApiId.PUSH_AMPLIFICATION);
        // The request runs synchronously on the worker's background thread, so doWork blocks until
        // the reply or failure comes back.
        ApiResponse response = new NetworkRequestExecutor(requestBuilder.build()).execute();
        // If WorkManager stopped the worker during the request, or the reply is not a success,
        // nothing is stored or shown, yet the run still ends in Success below.
        if (!isStopped()) {
            if (response.isSuccess) {
                PreferenceStore preferenceStore = PreferenceStore.Companion.getInstance(context, null);
                // The cast requires the reply object to be a PushAmpResponse; any other type
                // throws ClassCastException out of doWork.
                PushAmpResponse pushAmpResponse = (PushAmpResponse) response;
                String responseTag = tag;
                PushAmpResponse.PushAmpData logData = pushAmpResponse.pushAmpData;
                String responseMessage = "PushAmp: " + (logData != null ? logData.toString() : null);
                if (SdkLogger.logLevel <= 3) {
                    Log.i(responseTag, responseMessage);
                }

                PushAmpResponse.PushAmpData enabledData = pushAmpResponse.pushAmpData;
                // A disable sent in the reply cancels future runs, but the rest of this reply is
                // still processed and paEnabled=false is stored.
                if (enabledData != null && !enabledData.paEnabled) {
                    PushAmpManager responseManager = PushAmpManager.instance;
                    if (responseManager == null) {
                        synchronized (PushAmpManager.class) {
                            responseManager = PushAmpManager.instance;
                            if (responseManager == null) {
                                responseManager = new PushAmpManager(null);
                                PushAmpManager.instance = responseManager;
                            }
                        }
                    }
                    responseManager.cancelPushAmp(context);
                }
                PushAmpResponse.PushAmpData paEnabledData = pushAmpResponse.pushAmpData;
                // Without pushAmpData the defaults are stored: enabled true and an interval of 15.
                preferenceStore.setBoolean("paEnabled", paEnabledData != null ? paEnabledData.paEnabled : true);
                PushAmpResponse.PushAmpData paIntervalData = pushAmpResponse.pushAmpData;
                preferenceStore.setInt("paInterval", paIntervalData != null ? paIntervalData.paInterval : 15);
                boolean notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
                boolean optedIn = preferenceStore.getBoolean("opt_in_out_pn", true);
                // Read once before the loop; a value of 1 means entries are stored only while the
                // Gardatra instance exists.
                int listenerEnabled = preferenceStore.getInt("is_notification_listener_enabled", 0);
                // Messages and scheduled messages are handled only when the system allows
                // notifications and the opt-in flag (default true) is set. Otherwise the request
                // time is not advanced, so the next run sends the same older time.
                if (notificationsEnabled && optedIn) {
                    // The new request time is saved before any message is handled, so it is
                    // updated even if handling later throws.
                    PreferenceStore.Companion.getInstance(context, null)
                            .setString("smt_pa_request_time", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())));
                    PushAmpResponse.PushAmpData notificationData = pushAmpResponse.pushAmpData;
                    ArrayList<String> notifications = notificationData != null ? notificationData.notificationString : null;
                    // A null or empty list skips the loop, but the scheduled list below is still
                    // checked.
                    if (notifications != null && !notifications.isEmpty()) {
                        NotificationDataParser notificationDataParser = new NotificationDataParser();
                        WeakReference<Context> weakReference = new WeakReference<>(context);
                        // The helper is created even when the weak reference is already cleared;
                        // the database is attached to the helper class only while the context is
                        // still reachable.
                        NotificationDbHelper dbHelper = NotificationDbHelper.instance;
                        if (dbHelper == null) {
                            synchronized (NotificationDbHelper.class) {
                                dbHelper = NotificationDbHelper.instance;
                                if (dbHelper == null) {
                                    Context referencedContext = weakReference.get();
                                    if (referencedContext != null) {
                                        AppDatabase appDatabase = AppDatabase.instance;
                                        if (appDatabase == null) {
                                            synchronized (AppDatabase.class) {
                                                appDatabase = AppDatabase.instance;
                                                if (appDatabase == null) {
                                                    appDatabase = AppDatabase.Companion.create(referencedContext);
                                                    AppDatabase.instance = appDatabase;
                                                }
                                            }
                                        }
                                        NotificationDbHelper.appDatabase = appDatabase;
                                    }
                                    dbHelper = new NotificationDbHelper(weakReference);
                                    NotificationDbHelper.instance = dbHelper;
                                }
                            }
                        }
                        // A set, so a key shared by several new messages is queried and shown
                        // once.
                        HashSet<String> collapseKeys = new HashSet<>();
                        Iterator<String> it = notifications.iterator();
                        // The loop ends when the list runs out, and the collapsed notifications
                        // are then shown. A notification already stored is skipped, so keys
                        // gathered before or after it are still shown in this run.
                        while (true) {
                            if (!it.hasNext()) {
                                // Reached only after the last entry; with no collapsible messages
                                // gathered, nothing is queried.
                                if (collapseKeys.size() > 0) {
                                    // Quotes are doubled so that keys stay SQL string literals
                                    ArrayList<String> escapedKeys = new ArrayList<>();
                                    for (String collapseKey : collapseKeys) {
                                        escapedKeys.add(collapseKey.replace("'", "''"));
                                    }
                                    // For keys a and b'c this gives 'a','b''c', ready for the IN
                                    // clause.
                                    String collapseKeyList = "'" + TextUtils.join("','", escapedKeys) + "'";
                                    AppDatabase appDatabase = NotificationDbHelper.appDatabase;
                                    ArrayList<NotificationData> collapsedNotifications = null;
                                    if (appDatabase != null) {
                                        NotificationTable table = appDatabase.getNotificationTable();
                                        if (table != null) {
                                            // Latest stored notification for each collapse key
                                            String query = "SELECT * FROM " + table.tableName
                                                    + " WHERE " + table.collapseKeyColumn + " IN (" + collapseKeyList + ") "
                                                    + "GROUP BY " + table.collapseKeyColumn
                                                    + " ORDER BY MAX(" + table.timestampColumn + ");";
                                            Cursor cursor = null;
                                            try {
                                                // Groups come back in ascending order of their
                                                // newest timestamp, so the group updated most
                                                // recently is handled last.
                                                cursor = table.executeQuery(query);
                                                // An empty result leaves the list null, so nothing
                                                // collapsed is shown.
                                                if (cursor != null && cursor.getCount() > 0) {
                                                    collapsedNotifications = new ArrayList<>();
                                                    while (cursor.moveToNext()) {
                                                        String source = cursor.getString(cursor.getColumnIndex(table.sourceColumn));
                                                        // A stored source of "1" keeps type 1 for parsing
                                                        // and any other number becomes 3. A non-numeric
                                                        // value throws NumberFormatException, which the
                                                        // catch below turns into showing nothing.
                                                        int sourceType = Integer.parseInt(source) == 1 ? 1 : 3;
                                                        String payload = cursor.getString(cursor.getColumnIndex(table.payloadColumn));
                                                        // Rows whose payload does not parse are dropped;
                                                        // parsed rows carry their payload and stored
                                                        // notification id forward.
                                                        NotificationData collapsed = new NotificationDataParser().parse(payload, sourceType);
                                                        if (collapsed != null) {
                                                            collapsed.payload = payload;
                                                        }
                                                        if (SdkLogger.logLevel <= 2) {
                                                            Log.d("PAYLOAD ", payload);
                                                        }
                                                        if (collapsed != null) {
                                                            collapsed.notificationId = cursor.getInt(cursor.getColumnIndex(table.notificationIdColumn));
                                                        }
                                                        if (collapsed != null) {
                                                            collapsedNotifications.add(collapsed);
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                collapsedNotifications = null;
                                            } finally {
                                                if (cursor != null) {
                                                    cursor.close();
                                                }
                                            }
                                        }
                                    }
                                    if (collapsedNotifications != null) {
                                        for (NotificationData next : collapsedNotifications) {
                                            // Each collapsed payload is handed over with source
                                            // type 3, independent of the type used to parse it
                                            // above.
                                            NotificationHandler notificationHandler = new NotificationHandler(new NotificationRenderer());
                                            String payload = next.payload;
                                            Objects.requireNonNull(payload);
                                            notificationHandler.handleNotification(context, payload, 3, false);
                                        }
                                    }
                                }
                                break;
                            }
                            String notif = it.next();
                            // Entries that do not parse or have no message id are ignored without
                            // being stored, shown or recorded.
                            NotificationData parsed = notificationDataParser.parse(notif, 3);
                            if ((parsed != null ? parsed.messageId : null) != null) {
                                // The duplicate lookup uses both the message id and the
                                // duplicate-check key, and it runs before the listener check.
                                boolean isPresent = dbHelper.isNotificationPresent(parsed.messageId, parsed.duplicateCheckKey);
                                // With the listener flag at 1 and no Gardatra instance, the entry
                                // is neither stored, shown nor recorded.
                                if (listenerEnabled == 1 && Gardatra.Companion.getInstance(new WeakReference<>(context)) == null) {
                                    continue;
                                }
                                // An already stored notification is skipped
                                if (isPresent) {
                                    // This skips only this entry, so later entries are still
                                    // stored and recorded.
                                    continue;
                                }
                                String collapseKey = parsed.collapseKey;
                                String publishedTimestamp = parsed.publishedTimestamp;
                                // An entry is collapsible only with a non-empty collapse key and a
                                // published timestamp. It then takes the id NotificationUtils
                                // gives for that key, is stored as collapsible and is shown later
                                // from the database. Any other entry is stored and shown at once.
                                if (collapseKey != null && collapseKey.length() != 0 && publishedTimestamp != null) {
                                    parsed.notificationId = NotificationUtils.Companion.getNotificationId(context, collapseKey);
                                    dbHelper.insertCollapsibleNotification(parsed.messageId, notif, 3, parsed);
                                    collapseKeys.add(collapseKey);
                                } else {
                                    dbHelper.insertNotification(parsed.messageId, notif, 3);
                                    new NotificationHandler(new NotificationRenderer()).handleNotification(context, notif, 3, false);
                                }

                                NotificationEventRecorder eventRecorder = NotificationEventRecorder.instance;
                                if (eventRecorder == null) {
                                    synchronized (NotificationEventRecorder.class) {
                                        eventRecorder = NotificationEventRecorder.instance;
                                        if (eventRecorder == null) {
                                            eventRecorder = NotificationEventRecorder.create(context);
                                            NotificationEventRecorder.instance = eventRecorder;
                                        }
                                    }
                                }
                                // Every newly stored entry, collapsible or not, is recorded with
                                // source type 3.
                                eventRecorder.recordNotification(parsed.messageId, notif, 3, parsed);
                            }
                        }
                    }
                    // Scheduled messages are handled after the immediate ones, even when the reply
                    // had no immediate messages.
                    try {
                        PushAmpResponse.PushAmpData scheduledData = pushAmpResponse.pushAmpData;
                        ArrayList<String> scheduledList = null;
                        if (scheduledData != null) {
                            scheduledList = scheduledData.scheduledPnList;
                        }
                        if (scheduledList != null && !scheduledList.isEmpty()) {
                            // Sorts the reply's own list in place, oldest published time first,
                            // before handing it on.
                            Collections.sort(scheduledList, new PublishedTimeComparator());
                            new ScheduledNotificationHandler().scheduleNotifications(context, scheduledList, 3, false);
                        }
                    } catch (Exception e3) {
                        String errorTag = tag;
                        String errorMessage = String.valueOf(e3.getMessage());
                        if (SdkLogger.logLevel <= 5) {
                            Log.e(errorTag, errorMessage);
                        }
                    }
                }
            }
        }
        // Success for every path past the enabled and preferences checks, including a failed
        // request or a stopped worker.
        return new ListenableWorker.Result.Success();
    }

    /**
     * Orders notification payloads by their published time, oldest first.
     */
    public static final class PublishedTimeComparator implements Comparator<String> {

        /**
         * One parser reused by every comparison; payloads are parsed again on each call, so a sort
         * parses each entry several times.
         */
        public final NotificationDataParser notificationStore = new NotificationDataParser();

        /**
         * Returns -1 when the first time is earlier, 0 for equal times and 1 when it is later.
         */
        @Override
        public int compare(String str, String str2) {
            // Both payloads are parsed with source type 3, and their published times are read as
            // UTC in yyyy-MM-dd'T'HH:mm:ss. A missing time becomes the text "null", which fails to
            // parse. For example, a payload published one second before the other gives -1, so it
            // sorts first.
            try {
                String str3 = str;
                String str4 = str2;
                Objects.requireNonNull(str3);
                NotificationData first = this.notificationStore.parse(str3, 3);
                Objects.requireNonNull(str4);
                NotificationData second = this.notificationStore.parse(str4, 3);
                String valueOf = String.valueOf(first != null ? first.publishedTimestamp : null);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date parse = simpleDateFormat.parse(valueOf);
                String valueOf2 = String.valueOf(second != null ? second.publishedTimestamp : null);
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date parse2 = simpleDateFormat2.parse(valueOf2);
                return parse.compareTo(parse2);
            } catch (ParseException e) {
                throw sneakyThrow(e);
            }
        }

        // Rethrows the parse failure unchanged to the caller
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast to T lets the checked ParseException leave compare without being
            // declared; the method never returns normally.
            throw (T) thrown;
        }
    }
}
