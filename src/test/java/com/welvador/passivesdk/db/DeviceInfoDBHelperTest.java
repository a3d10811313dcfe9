package com.welvador.passivesdk.db;

import static com.welvador.passivesdk.PassiveSdkTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.welvador.passivesdk.PassiveSdkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import crypto.AesCipher;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoDBHelperTest {
    @Before
    public void setUp() throws Exception {
        PassiveSdkTestSupport.resetSingletons();
    }

    @Test
    public void theDeviceIdIsStoredEncrypted() {
        DeviceInfoDBHelper.getInstance(context()).updateDeviceInfo("device-42", "profile-7", null);

        String stored = DeviceInfoDBHelper.getInstance(context()).getDeviceId2();
        assertNotEquals("device-42", stored);
        assertEquals("device-42", AesCipher.decrypt(stored, "AES/CBC/PKCS5Padding"));
    }
}
