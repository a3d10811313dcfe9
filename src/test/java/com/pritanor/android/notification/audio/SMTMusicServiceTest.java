package com.pritanor.android.notification.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import androidx.test.core.app.ApplicationProvider;
import engine.sdk.core.notification.model.NotificationData;
import in.netcore.smartechfcm.core.PushCore;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SMTMusicServiceTest {
  private static Intent with(NotificationData data, String action) {
    return new Intent().putExtra("notificationParcel", PushCore.copy(data, action));
  }

  @Test
  public void playsPausesAndStops() throws Exception {
    File audio = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "smt_media_a1");
    Files.write(audio.toPath(), new byte[] {1, 2, 3});
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
    NotificationData data = PushCore.parse("{\"trid\":\"a1\",\"title\":\"Song\",\"type\":\"audio\"}", 1);
    data.notificationId = 7;
    data.filePath = audio.getAbsolutePath();

    ServiceController<SMTMusicService> controller = Robolectric.buildService(SMTMusicService.class, with(data, "ACTION_PLAY")).create().startCommand(0, 1);
    SMTMusicService service = controller.get();
    java.lang.reflect.Field field = SMTMusicService.class.getDeclaredField("mediaPlayer");
    field.setAccessible(true);
    MediaPlayer player = (MediaPlayer) field.get(service);
    assertTrue(player.isPlaying());
    assertNotNull(shadowOf(service).getLastForegroundNotification());

    controller.withIntent(with(data, "ACTION_PAUSE")).startCommand(0, 2);
    assertFalse(player.isPlaying());
    controller.withIntent(with(data, "ACTION_PLAY_PAUSE")).startCommand(0, 3);
    assertTrue(player.isPlaying());
    controller.withIntent(with(data, "ACTION_STOP")).startCommand(0, 4);
    assertTrue(shadowOf(service).isStoppedBySelf());
    assertFalse(audio.exists());
  }
}
