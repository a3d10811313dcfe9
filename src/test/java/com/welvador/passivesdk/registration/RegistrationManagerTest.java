package com.welvador.passivesdk.registration;

import static com.welvador.passivesdk.PassiveSdkTestSupport.context;
import static com.welvador.passivesdk.PassiveSdkTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvador.passivesdk.PassiveSdkTestSupport;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationManagerTest {
    @Rule
    public PassiveSdkTestSupport.SdkServer sdk = new PassiveSdkTestSupport.SdkServer();

    @Test
    public void theLicenceServerRefusesAndNoIdIsStored() throws Exception {
        Context context = context();
        SdkServerConfigurationHelper.getInstance(context).setServerBaseUrl2(sdk.server.secureBaseUrl(), true);
        PassivePreferences.getInstance(context).setServiceStartedManually(true);

        RegistrationManager.getInstance(context).setEvent("E_CARE");
        waitFor(() -> sdk.server.requests().contains("POST /rest/NVConsumer/deviceRegistration"));
        waitFor(() -> false, 1000);

        assertTrue(sdk.server.requests().contains("POST /rest/NVConsumer/deviceRegistration"));
        assertNull(PassivePreferences.getInstance(context).getDeviceId(context));
        assertNull(DeviceInfoDBHelper.getInstance(context).getDeviceId2());
    }

    /** "License Is Expired", the licence server's answer, is refused in the test above. */
    @Test
    public void theOtherLicenceRepliesAreRefusals() {
        RegistrationManager manager = RegistrationManager.getInstance(context());
        for (String reply : new String[]{"max user limit reached", "Invalid App Details", "Invalid Device Detail"}) {
            assertFalse(reply, manager.isValidDeviceIdResponseFromServer(reply));
        }
        assertFalse(manager.isValidDeviceIdResponseFromServer(null));
    }
}
