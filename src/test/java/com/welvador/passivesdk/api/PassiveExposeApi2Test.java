package com.welvador.passivesdk.api;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.welvador.expose.NetvelocityExposeApi;
import com.welvador.passivesdk.PassiveTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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
}
