package app.widget;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetDataStoreTest {
  @Test
  public void statusSurvivesANewStore() {
    new WidgetDataStore(ApplicationProvider.getApplicationContext()).updateStatus("SUCCESS");
    assertEquals("SUCCESS",
        new WidgetDataStore(ApplicationProvider.getApplicationContext()).getMainWidgetData().getStatus());
  }
}
