package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;
import speedtest.SdkSingletons;
import speedtest.SpeedTestHistoryManager;
import speedtest.SpeedTestManager2;

/**
 * The server-requested test: the Accept/Deny notification, and Accept acknowledged to the server
 * and starting the test with its ongoing notification.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionReceiverTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ReplacementServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        SdkSingletons.reset();
        server = ReplacementServer.start(folder.newFolder());
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        SdkSingletons.registeredDevice(app, server, "device-7");
    }

    @After
    public void tearDown() {
        SpeedTestManager2.getInstance(app).testRunning = false;
        SpeedTestManager2.getInstance(app).stopAllThreads();
        server.stop();
    }

    @Test
    public void acceptAcknowledgesTheRequestAndStartsTheTest() throws Exception {
        SpeedTestController.getInstance(app).generateNotificationForSpeedTest(app, "42", "SpeedTest", null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification request = shadowOf(manager).getNotification(3);
        assertNotNull(request);
        assertEquals(2, request.actions.length);
        assertEquals("Deny", request.actions[0].title.toString());
        assertEquals("Accept", request.actions[1].title.toString());

        request.actions[1].actionIntent.send();
        File acknowledgement = new File(server.dataDir(), "acknowledgements/1.txt");
        long end = System.currentTimeMillis() + 30_000;
        SpeedTestManager2 test = SpeedTestManager2.getInstance(app);
        while ((shadowOf(manager).getNotification(1021) == null || !acknowledgement.exists() || !test.testRunning)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        assertEquals("42,Accept", new String(Files.readAllBytes(acknowledgement.toPath())));
        assertNotNull(shadowOf(manager).getNotification(1021));
        assertTrue(test.testRunning);
        assertEquals("Full Test", SpeedTestHistoryManager.quickTestLabel);
        assertEquals(null, shadowOf(manager).getNotification(3));
    }
}
