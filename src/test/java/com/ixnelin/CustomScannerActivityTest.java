package com.ixnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CustomScannerActivityTest {
  @Test
  public void torchButtonTogglesAndCloseFinishes() {
    shadowOf(ApplicationProvider.getApplicationContext().getPackageManager())
        .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
    ActivityController<CustomScannerActivity> controller =
        Robolectric.buildActivity(CustomScannerActivity.class).setup();
    CustomScannerActivity activity = controller.get();
    TextView flash = activity.findViewById(R.id.flash);
    assertEquals("OFF", flash.getText().toString());

    flash.performClick();
    assertEquals("ON", flash.getText().toString());
    flash.performClick();
    assertEquals("OFF", flash.getText().toString());

    activity.findViewById(R.id.btn_close).performClick();
    assertTrue(activity.isFinishing());
    controller.pause().stop().destroy();
  }
}
