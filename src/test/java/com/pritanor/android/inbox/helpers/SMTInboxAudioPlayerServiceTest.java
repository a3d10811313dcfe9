package com.pritanor.android.inbox.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
public class SMTInboxAudioPlayerServiceTest {
  @Test
  public void playsTheMessageAudioAndStops() throws Exception {
    File audio = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "smt_media_in1");
    Files.write(audio.toPath(), new byte[] {1, 2, 3});
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
    NotificationData message = PushCore.parse("{\"trid\":\"in1\",\"title\":\"Voice note\",\"type\":\"audio\"}", 1);

    ServiceController<SMTInboxAudioPlayerService> controller = Robolectric.buildService(SMTInboxAudioPlayerService.class,
        new Intent().putExtra("Action", SMTInboxAudioPlayerService.getActionPlay()).putExtra("Notification", message)).create().startCommand(0, 1);
    SMTInboxAudioPlayerService service = controller.get();
    assertTrue(service.audioPlayer.mediaPlayer.isPlaying());
    controller.withIntent(new Intent().putExtra("Action", SMTInboxAudioPlayerService.getActionSeek()).putExtra("Progress", 2000)).startCommand(0, 2);
    assertTrue(service.audioPlayer.mediaPlayer.getCurrentPosition() >= 2000);
    controller.withIntent(new Intent().putExtra("Action", SMTInboxAudioPlayerService.getActionStop()).putExtra("Notification", message)).startCommand(0, 3);
    assertNull(service.audioPlayer.mediaPlayer);
    assertFalse(service.audioPlayer.isPrepared);
    assertTrue(shadowOf(service).isStoppedBySelf());
  }
}
