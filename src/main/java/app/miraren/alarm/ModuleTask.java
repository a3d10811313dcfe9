/*
 * Runs one of six jobs picked by taskType: creating channels for a list of scheduled
 * notifications, converting one channel to a Bundle, wrapping an animation composition in a
 * result, calling the analytics instance, or delegating to the installations or messaging module.
 * Any taskType above 4 falls through to the messaging call after the switch.
 */
package app.miraren.alarm;

import app.tasks.AnalyticsWrapper;

import android.content.Context;
import android.os.Build;

import animation.AnimationComposition;
import animation.CompositionFactory;
import animation.CompositionResult;

import app.miraren.core.Miraren;

import com.bumptech.glide.e_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import app.workdata.ScheduledNotification;

import installations.AppHandle;

import io.invertase.firebase.installations.ReactNativeFirebaseInstallationsModule;
import io.invertase.firebase.messaging.ReactNativeFirebaseMessagingModule;

import notifications.NotificationChannelStore;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public final class ModuleTask implements Callable {
  public final int taskType;
  public final Object payload;

  public ModuleTask(Object payload, int taskType) {
    this.taskType = taskType;
    this.payload = payload;
  }

  @Override
  public final Object call() throws InterruptedException, ExecutionException {
    switch (this.taskType) {
      case 0:
        List<ScheduledNotification> list = (List) this.payload;
        // Below API 26 nothing is created and the list is ignored.
        if (Build.VERSION.SDK_INT >= 26) {
          for (ScheduledNotification notification : list) {
            // Each creation is submitted as a CleanupTask of type 0 and awaited with get(), so
            // channels are made one at a time in list order. The first failure surfaces as an
            // ExecutionException and stops the rest.
            Miraren.getListeningExecutorService().submit(new CleanupTask(notification, 0)).get();
          }
        }
        return null;
      case 1:
        // payload must be the channel id String. The channel is looked up in the store and
        // converted to a Bundle.
        return ChannelConverter.channelToBundle(new NotificationChannelStore(e_2.k).getChannel((String) this.payload));
      case 2:
        AnimationComposition composition = (AnimationComposition) this.payload;
        HashMap cache = CompositionFactory.cache;
        // The composition is returned already completed inside a CompositionResult, with no
        // loading step.
        return new CompositionResult<>(composition);
      case 3:
        FirebaseAnalytics.getInstance((Context) ((AnalyticsWrapper) this.payload).context).a.zzj();
        return null;
      case 4:
        return ReactNativeFirebaseInstallationsModule.f((AppHandle) this.payload);
      default:
    }
    return ReactNativeFirebaseMessagingModule.f((FirebaseMessaging) this.payload);
  }
}
