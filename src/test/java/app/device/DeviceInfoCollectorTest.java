package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import androidx.test.core.app.ApplicationProvider;

import app.network.TwoSimPhone;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.PassiveSdkTestSupport;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.db.PassiveDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoCollectorTest {
    private Application app;
    private DeviceInfoCollector collector;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        TwoSimPhone.setUp(app);
        collector = new DeviceInfoCollector(app);
    }

    @Test
    public void batteryComesFromTheStickyBatteryBroadcast() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_VOLTAGE, 3850)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));

        BatteryParams battery = collector.getBatteryParams2();

        assertEquals(Integer.valueOf(57), battery.getBatteryLevel());
        assertEquals("31.5 C", battery.getBatteryTemperature());
        assertEquals("3.85 V", battery.getBatteryVoltage());
        assertEquals("USB", battery.getChargerType());
        assertTrue(battery.isChargingStatus());
    }

    @Test
    public void deviceAndDataSimNetworkParameters() {
        DeviceParams device = collector.getDeviceParams2();
        assertEquals("a1b2c3d4e5f60718", device.getAndroidId());
        assertEquals("Android15", device.getDeviceOS());

        SdkNetworkParamHolder network = collector.getNetworkParams2("LTE");
        assertEquals("Carrier One", network.getOperatorName());
        assertEquals(Integer.valueOf(404), network.getMcc());
        assertEquals(Integer.valueOf(10), network.getMnc());
        assertEquals(Integer.valueOf(1001), network.getCellId());
        assertEquals(Integer.valueOf(120), network.getPci());
        assertEquals(Integer.valueOf(4001), network.getTac());
        assertEquals(Integer.valueOf(1850), network.getEarfcn());
    }

    @Test
    public void theIdentityCombinationCountsAsChangedUntilStored() throws Exception {
        // The combination is kept against the registered device id, which the test stores.
        PassiveSdkTestSupport.resetSingletons(DeviceInfoDBHelper.class, PassiveDbHelper.class);
        DeviceInfoDBHelper.getInstance(app).updateDeviceInfo("device-42", null, null);
        // From Android 10 the combination is the Android ID twice.
        assertEquals("a1b2c3d4e5f60718a1b2c3d4e5f60718", collector.getCurrentCombination());
        assertTrue(collector.isCombinationChanged("false", true));

        collector.setDeviceCombination(collector.getCurrentCombination());

        assertFalse(collector.isCombinationChanged("false", true));
        assertFalse(collector.isCombinationChanged("true", true));
    }
}
