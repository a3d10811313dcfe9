/*
 * Starts React Native with a CodePush-backed host and, only when the current process is the app's
 * main process, sets up the Gardatra SDK, an inbox-click broadcast receiver, push notification
 * icon options, a Hansel listener that forwards two nudge events to Gardatra, FCM token logging
 * and the dynamic-view tag listener. In that same block it clears a stored user identity that
 * starts with a fixed prefix and registers itself for in-app custom HTML callbacks. Outside that
 * block, every process on Android P or later whose name differs from the package gets its own
 * WebView data directory suffix. The registerReceiver override adjusts two-argument receiver
 * registrations on API 34 and above.
 */
package com.ixnelin;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.soloader.SoLoader;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pritanor.android.Gardatra;
import com.pritanor.android.inapp.InAppCustomHTMLListener;
import com.pritanor.android.smartechpush.SmartPush;
import com.pritanor.android.smartechpush.notification.SMTNotificationOptions;

import io.hansel.ujmtracker.HanselInternalEventsListener;
import io.hansel.ujmtracker.HanselTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import gardatra.AppLogger;

import newarchitecture.NewArchitectureNativeHost;

/**
 * Application entry point. It hosts React Native, and only in the main process it sets up
 * Gardatra, Hansel and push options. It also receives in-app custom HTML callbacks.
 */
public class MainApplication extends Application implements ReactApplication, InAppCustomHTMLListener {

  private static final String NETCORE_APP_ID = "YOUR_NETCORE_APP_ID";

  /**
   * Built when the Application object is constructed; the JS bundle path is resolved later by the
   * host, and that lookup throws if no CodePush instance exists yet.
   */
  private final ReactNativeHost mReactNativeHost =
      new CodePushReactNativeHost(this);

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  private final ReactNativeHost mNewArchitectureNativeHost =
      new NewArchitectureNativeHost(this);


  /**
   * Scans the running processes for the entry whose pid equals the current pid and returns its
   * name. It returns null for a null context, a missing ActivityManager, a null process list, or
   * no matching entry.
   */
  private String getProcessName(@Nullable Context context) {
    if (context == null) {
      return null;
    }
    final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (activityManager == null) {
      return null;
    }
    final List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
    if (runningProcesses != null) {
      for (ActivityManager.RunningAppProcessInfo runningProcess : runningProcesses) {
        if (runningProcess != null && runningProcess.pid == android.os.Process.myPid()) {
          return runningProcess.processName;
        }
      }
    }
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set before the instance manager is requested two lines below, so the flag is already in
    // place when React builds it.
    com.facebook.react.config.ReactFeatureFlags.useTurboModules = false;
    SoLoader.init(this, false);
    // initializeFlipper has an empty body, but evaluating its argument still calls
    // getReactInstanceManager, which creates the manager on first use.
    initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
    // Read before the main-process check because the WebView suffix step at the end needs it in
    // every process, not just the main one.
    final String myProcessName = getProcessName(this);
    if (isMainProcess()) {
      Gardatra.getInstance(new WeakReference<>(MainApplication.this)).initializeSdk(this);
      Gardatra.getInstance(new WeakReference<>(MainApplication.this)).setDebugLevel(9);

      final gardatra.GardatraBasePlugin basePlugin = gardatra.GardatraBasePlugin.getInstance();
      try {
        Log.v("rp.a", "GardatraBasePlugin - initialisation started.");
        // The static plugin reference is set before the receiver is created and registered.
        AppLogger.plugin = basePlugin;
        AppLogger notificationReceiver = new AppLogger();
        IntentFilter notificationIntentFilter = new IntentFilter("com.gardatra.EVENT_PN_INBOX_CLICK");
        // On API 34+ the three-argument form is called directly with RECEIVER_EXPORTED, so the
        // two-argument override below, which would add RECEIVER_NOT_EXPORTED, is not involved.
        // Below 34 the two-argument call passes through that override unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
          registerReceiver(notificationReceiver,
            notificationIntentFilter,
            Context.RECEIVER_EXPORTED);
        } else {
          registerReceiver(notificationReceiver, notificationIntentFilter);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      SMTNotificationOptions smtNotificationOptions = new SMTNotificationOptions(MainApplication.this);
      smtNotificationOptions.setSmallIconTransparent("icon_notification");
      smtNotificationOptions.setTransparentIconBgColor("#FF1659");
      SmartPush.getInstance(new WeakReference<>(MainApplication.this)).setNotificationOptions(smtNotificationOptions);

      /* Register listener to get tracking events callback */
      HanselTracker.registerListener(new HanselInternalEventsListener() {
        // Only the two nudge event names are forwarded, each under the same name and with the same
        // map, which may be null; every other event is dropped.
        @Override
        public void onEvent(String eventName, @Nullable HashMap hashMap) {
          if ("hansel_nudge_show_event".equals(eventName)) {
            Gardatra.getInstance(new WeakReference<>(getApplicationContext())).trackEvent("hansel_nudge_show_event", hashMap);
          }
          if ("hansel_nudge_event".equals(eventName)) {
            Gardatra.getInstance(new WeakReference<>(getApplicationContext())).trackEvent("hansel_nudge_event", hashMap);
          }
        }
      });

      MainApplication.fetchFCMToken(MainApplication.this);

      // The tagger marks every view it is handed with hansel_ignore_view, and only views tagged
      // hansel_dynamic_view also get a container name and index parsed from their tag.
      HashSet<String> viewTagsToBeIgnored = new HashSet<>();
      viewTagsToBeIgnored.add("hansel_ignore_container");
      viewTagsToBeIgnored.add("hansel_dynamic_view");
      HanselDynamicViewTagger hanselDynamicViewTagger = new HanselDynamicViewTagger();
      // The listener map is keyed by the tagger, so putting the same key again would replace its
      // tag set.
      viewtags.ViewTagRegistry.listeners.put(hanselDynamicViewTagger, viewTagsToBeIgnored);


      try {
        String gardatraIdentity = Gardatra.getInstance(new WeakReference<>(MainApplication.this)).getUserIdentity();
        // The prefix test runs only on a non-empty identity, so an identity "6288" followed by
        // more digits is cleared, while one starting "628" plus any other digit is kept. Any
        // exception only logs an error.
        if (!TextUtils.isEmpty(gardatraIdentity)) {
          if (isUnEncryptedPhoneNumber(gardatraIdentity)) {
            Gardatra.getInstance(new WeakReference<>(MainApplication.this)).clearUserIdentity();
          }
        }
      } catch (Exception e) {
        Log.e("Identity Error", "Failed to clear identity.");
      }

      Gardatra.getInstance(new WeakReference<>(MainApplication.this)).trackAppInstallUpdateByGardatra();
      Gardatra.getInstance(new WeakReference<>(MainApplication.this)).setInAppCustomHTMLListener(this);
    }
    // Runs in every process. The main process, whose name equals the package name, keeps the
    // default WebView directory, and each other process uses its own name as the suffix.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
      && !getPackageName().equals(myProcessName)) {
      WebView.setDataDirectorySuffix(myProcessName);
    }
  }


  /**
   * Applies to every two-argument registerReceiver call on this Application, including ones made
   * by libraries. On API 34+ with targetSdk 34+, it adds RECEIVER_NOT_EXPORTED so the call does not
   * throw SecurityException. Otherwise it passes the call through unchanged.
   */
  @Override
  public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
    // Both the device level and the app's target must be 34 or higher; for example, a target of 33
    // on an API 34 device takes the plain pass-through path.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
      getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
    return super.registerReceiver(receiver, filter);
  }


  /**
   * Returns true only when a running entry has both the current pid and the app's main process
   * name from ApplicationInfo; otherwise it returns false.
   */
  private boolean isMainProcess() {
    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
    String mainProcessName = getApplicationInfo().processName;
    int myPid = android.os.Process.myPid();
    for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
      if (processInfo.pid == myPid && mainProcessName.equals(processInfo.processName)) {
        return true;
      }
    }
    return false;
  }


/**
 * This method fetches the Firebase Cloud Messaging (FCM) token and logs the result.
 */
  private static void fetchFCMToken(Context context) {
    try {
      // The completion listener fires whether the task succeeds or fails; only exceptions thrown
      // while starting the request reach the catch below.
      FirebaseMessaging.getInstance().getToken().addOnCompleteListener(MainApplication::onFcmTokenResult);
    } catch (Exception e) {
      Log.e("TOKEN", "Fetch FCM token failed: "+e.getMessage());
    }

  }

  /**
   * This method logs the result of the FCM token fetch operation. If the task is unsuccessful,
   * an error message is logged, otherwise the FCM token is logged.
   *
   */
  private static void logFcmTokenResult(Task<String> task) {
    // Short-circuiting means getResult is read only after isSuccessful is true, because getResult
    // on a failed task throws.
    if (!task.isSuccessful() || TextUtils.isEmpty(task.getResult())) {
     Log.e("TOKEN", "Fetch FCM token failed: Task unsuccessful.");
      return;
    }
    Log.i("TOKEN", "FCM Instance Id Token: " + task.getResult());
  }

  /**
   * Callback method that is called with the result of the FCM token fetch operation.
   *
   */
  public static void onFcmTokenResult(Task<String> task) {
    logFcmTokenResult(task);
  }


  private static void initializeFlipper(
      Context context, ReactInstanceManager reactInstanceManager) {
  }

  /**
   * Checks if the given phone number is Unencrypted.
   */
  private boolean isUnEncryptedPhoneNumber(String number) {
    // Stays false unless the number starts with "6288"; an exception also leaves it false.
    boolean flag = false;
    try {
      flag = number.startsWith("6288");
    } catch (Exception e) {
      Log.e("netcore", "isUnEncryptedPhoneNumber failed ");
    }
    return flag;
  }
@Override
    public void customHTMLCallback(HashMap<String, Object> hashMap) {
    }

  @Override
  public void onCustomHtmlInAppClick(String str, String str2) {
  }
}
