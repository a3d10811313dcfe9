/*
 * Reads the app's notification channel groups and converts each to a Bundle, giving an empty list
 * when there are none or when the API level is below 26.
 */
package app.miraren.alarm;

import android.app.NotificationChannelGroup;
import android.os.Build;
import android.os.Bundle;

import com.bumptech.glide.e_2;

import notifications.NotificationChannelStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ChannelGroupsTask implements Callable {
  /**
   * The class keeps no state, so this one shared instance serves every caller.
   */
  public static final ChannelGroupsTask INSTANCE = new ChannelGroupsTask();

  @Override
  public final Object call() {
    List<NotificationChannelGroup> channelGroups = new NotificationChannelStore(e_2.k).getChannelGroups();
    // The store is queried before the version check, so the lookup still runs on older devices
    // even though its result is thrown away.
    if (channelGroups.size() == 0 || Build.VERSION.SDK_INT < 26) {
      return Collections.emptyList();
    }
    List<Bundle> mBundles = new ArrayList(channelGroups.size());
    for (NotificationChannelGroup channel : channelGroups) {
      mBundles.add(ChannelConverter.channelGroupToBundle(channel));
    }
    return mBundles;
  }
}
