/*
 * Reads the app's notification channels and converts each to a Bundle, giving an empty list when
 * there are none or when the API level is below 26.
 */
package app.miraren.alarm;

import android.app.NotificationChannel;
import android.os.Build;
import android.os.Bundle;

import com.bumptech.glide.e_2;

import notifications.NotificationChannelStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ChannelsTask implements Callable {
  public static final ChannelsTask INSTANCE = new ChannelsTask();

  @Override
  public final Object call() {
    List<NotificationChannel> channelList = new NotificationChannelStore(e_2.k).getChannels();
    // The version check comes after the query, so on older devices the store is still read before
    // the empty list is returned.
    if (channelList.size() == 0 || Build.VERSION.SDK_INT < 26) {
      return Collections.emptyList();
    }
    List<Bundle> mBundles = new ArrayList(channelList.size());
    for (NotificationChannel channel : channelList) {
      mBundles.add(ChannelConverter.channelToBundle(channel));
    }
    return mBundles;
  }
}
