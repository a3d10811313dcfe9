package app.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import app.network.TwoSimPhone;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateManagerTest {

    @Test
    public void deviceRegistrationJsonForPushNotification() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        TwoSimPhone.setUp(app);

        String json = NetworkStateManager.getInstance(app)
                .getDeviceStateJsonForPushNotification2("fcm-token", "apk-1", "client-1", "false");

        JsonObject registration = JsonParser.parseString(json).getAsJsonObject();
        assertEquals("fcm-token", registration.get("fcmKey").getAsString());
        assertEquals("client-1", registration.get("clientName").getAsString());
        assertEquals("apk-1", registration.getAsJsonObject("apkDetail").get("apkId").getAsString());
        assertEquals("ANDROID", registration.getAsJsonObject("apkDetail").get("apkOS").getAsString());
        // From Android 10 the Android ID stands in for the IMEI, and the IMSI is "null".
        assertEquals("a1b2c3d4e5f60718", registration.get("imei").getAsString());
        assertEquals("null", registration.get("imsi").getAsString());
        assertEquals("Carrier One", registration.get("operatorName").getAsString());
        assertEquals("Android15", registration.get("deviceOS").getAsString());
    }
}
