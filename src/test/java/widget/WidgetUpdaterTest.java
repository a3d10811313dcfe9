package widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.ixnelin.widget.data.MainWidgetData;
import com.ixnelin.widget.worker.MainWidgetFetchDataWorker;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetUpdaterTest {
  private final Context context = ApplicationProvider.getApplicationContext();
  private WidgetUpdater updater;

  @Before
  public void setUp() {
    WorkManagerTestInitHelper.initializeTestWorkManager(context,
        new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    updater = new WidgetUpdater(context);
  }

  private int fetchesEnqueued() throws Exception {
    List<WorkInfo> infos = WorkManager.getInstance(context)
        .getWorkInfosByTag(MainWidgetFetchDataWorker.class.getName()).get();
    return infos.size();
  }

  @Test
  public void fetchesOnlyWhenTheUiIsAtLeastASecondOld() throws Exception {
    MainWidgetData data = new MainWidgetData();
    data.setLastUiApplied(System.currentTimeMillis());
    updater.store.saveMainWidgetData(data);
    updater.fetchDataIfStale();
    assertEquals(0, fetchesEnqueued());

    data.setLastUiApplied(System.currentTimeMillis() - 1000);
    updater.store.saveMainWidgetData(data);
    updater.fetchDataIfStale();
    assertEquals(1, fetchesEnqueued());
  }

  @Test
  public void onlyALoadingWidgetIsMarkedAsError() {
    updater.store.updateStatus("SUCCESS");
    updater.markLoadingAsError();
    assertEquals("SUCCESS", updater.store.getMainWidgetData().getStatus());

    updater.store.updateStatus("LOADING");
    updater.markLoadingAsError();
    assertEquals("ERROR", updater.store.getMainWidgetData().getStatus());
  }
}
