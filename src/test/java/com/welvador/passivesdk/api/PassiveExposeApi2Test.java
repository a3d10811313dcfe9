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

    /** Back-to-back captures run one after the other, so neither loses the signal listener. */
    @Test
    public void backToBackHotlineCapturesEachKeepTheDevicesSignal() throws Exception {
        Application app = PassiveTestSupport.captureReadyDevice();
        TwoSimPhone.setUp(app);
        NetvelocityExposeApi api = NetvelocityExposeApi.init(app);
        api.recordPassiveDataForCCHotline();
        reportSignalUntilRows(app, 1);
        // the second capture starts while the first one is still finishing
        api.recordPassiveDataForCCHotline();
        reportSignalUntilRows(app, 2);

        List<String> signals = hotlineSignals(app);
        assertEquals(signals.toString(), 2, signals.size());
        for (String signal : signals) {
            assertTrue(signal, signal.contains("\"rsrp\":-95") && signal.contains("\"voiceRsrp\":-108"));
        }
    }

    /** The phone reports its SIMs' signal while the captures listen for it. */
    private static void reportSignalUntilRows(Application app, int rows) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (hotlineSignals(app).size() >= rows) {
                return;
            }
            if (shadowOf(TwoSimPhone.sim1).getListener() != null && shadowOf(TwoSimPhone.sim2).getListener() != null) {
                shadowOf(TwoSimPhone.sim1).setSignalStrength(TwoSimPhone.lteSignal(-95));
                shadowOf(TwoSimPhone.sim2).setSignalStrength(TwoSimPhone.lteSignal(-108));
            }
            Thread.sleep(100);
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
