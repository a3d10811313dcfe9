package com.welvador.passivesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.welvador.expose.NetvelocityExposeApi;
import com.welvador.passivesdk.PassiveTestSupport;
import com.welvador.passivesdk.db.PassiveDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import android.database.Cursor;
import android.os.Looper;

import app.network.SdkNetworkParamHelper;
import app.network.TwoSimPhone;

/** A host app that embeds the SDK records a row for its customer-care hotline. */
@RunWith(RobolectricTestRunner.class)
public class PassiveExposeApi2Test {

    @Test
    public void customerCareHotlineWritesACcHotLineRow() throws Exception {
        Application app = PassiveTestSupport.captureReadyDevice();
        NetvelocityExposeApi.init(app).recordPassiveDataForCCHotline();

        List<String> rows = PassiveTestSupport.awaitRow(app, "CCHotLine");
        assertTrue(rows.toString(), PassiveTestSupport.hasEvent(rows, "CCHotLine"));
    }

    /**
     * A second capture started while the first still waits for the phone's signal starts listening
     * only after the first has unregistered, which removes only its own listener, so both rows get the signal.
     */
    @Test
    public void overlappingHotlineCapturesEachKeepTheDevicesSignal() throws Exception {
        Application app = PassiveTestSupport.captureReadyDevice();
        int earlierRows = hotlineSignals(app).size();
        NetvelocityExposeApi api = NetvelocityExposeApi.init(app);
        api.recordPassiveDataForCCHotline();
        TwoSimPhone.awaitListener(TwoSimPhone.sim1);
        TwoSimPhone.awaitListener(TwoSimPhone.sim2);
        // the SDK has looked at the SIMs, as its service does when it starts: only SIM 2's readings
        // then count for a capture
        SdkNetworkParamHelper.getInstance(app).isPhoneDualSim();
        shadowOf(TwoSimPhone.sim1).setSignalStrength(TwoSimPhone.lteSignal(-95));
        // two of the three readings after which the first capture writes its row
        shadowOf(TwoSimPhone.sim2).setSignalStrength(TwoSimPhone.lteSignal(-108));
        shadowOf(TwoSimPhone.sim2).setSignalStrength(TwoSimPhone.lteSignal(-108));

        api.recordPassiveDataForCCHotline();
        shadowOf(Looper.getMainLooper()).idle();
        // the third reading: the first capture writes its row, then unregisters on Main
        shadowOf(TwoSimPhone.sim2).setSignalStrength(TwoSimPhone.lteSignal(-108));
        Thread.sleep(300);
        for (int i = 0; i < 300 && hotlineSignals(app).size() < earlierRows + 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TwoSimPhone.reportSignal();
            Thread.sleep(100);
        }

        List<String> all = hotlineSignals(app);
        List<String> signals = all.subList(earlierRows, all.size());
        assertEquals(signals.toString(), 2, signals.size());
        for (String signal : signals) {
            assertTrue(signal, signal.contains("\"rsrp\":-95") && signal.contains("\"voiceRsrp\":-108"));
        }
    }

    private static List<String> hotlineSignals(Application app) {
        List<String> signals = new ArrayList<>();
        Cursor cursor = PassiveDbHelper.getInstance(app).selectAll("passive_data");
        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex("requester")).startsWith("CCHotLine")) {
                signals.add(cursor.getString(cursor.getColumnIndex("signalParameters")));
            }
        }
        cursor.close();
        return signals;
    }
}
