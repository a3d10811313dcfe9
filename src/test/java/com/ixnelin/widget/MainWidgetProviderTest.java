package com.ixnelin.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.app.Application;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.ixnelin.R;
import com.ixnelin.widget.worker.MainWidgetFetchDataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.widget.WidgetDataStore;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class MainWidgetProviderTest {
  private final Context context = ApplicationProvider.getApplicationContext();
  @Rule public final TemporaryFolder folder = new TemporaryFolder();
  private ReplacementServer server;
  private ShadowAppWidgetManager widgets;

  @Before
  public void setUp() throws Exception {
    WorkManagerTestInitHelper.initializeTestWorkManager(context,
        new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    server = ReplacementServer.start(folder.getRoot());
    widgets = shadowOf(AppWidgetManager.getInstance(context));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private void signIn(String refreshToken, String baseUrl) {
    context.getSharedPreferences(preferences.PreferenceStore.NAME, Context.MODE_PRIVATE).edit()
        .putString("refreshToken", refreshToken)
        .putString("userMdn", "6281234567890")
        .putString("customerApiBaseUrl", baseUrl)
        .commit();
  }

  private String serverUrl() {
    return server.baseUrl() + "/";
  }

  private View view(int widgetId, int viewId) {
    return widgets.getViewFor(widgetId).findViewById(viewId);
  }

  private String text(int widgetId, int viewId) {
    return ((TextView) view(widgetId, viewId)).getText().toString();
  }

  /** Waits up to 20 s (the replies come on OkHttp's threads) until the widget shows the given state's view. */
  private void awaitShown(int widgetId, int stateViewId) throws InterruptedException {
    for (int i = 0; i < 800; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (view(widgetId, stateViewId).getVisibility() == View.VISIBLE
          && view(widgetId, R.id.main_widget_loading).getVisibility() == View.GONE
          && (stateViewId == R.id.main_widget_error
              || view(widgetId, R.id.main_widget_error).getVisibility() == View.GONE)) return;
      Thread.sleep(25);
    }
    fail("the widget never showed " + context.getResources().getResourceEntryName(stateViewId));
  }

  @Test
  public void addedWidgetShowsBalanceAndQuotaFromTheServer() throws Exception {
    signIn("rt-6281234567890", serverUrl());
    int id = widgets.createWidget(MainWidgetProvider.class, R.layout.main_widget);
    awaitShown(id, R.id.main_widget_content);

    assertEquals("Rp 125.000", text(id, R.id.main_widget_balance));
    assertEquals("12.5 GB", text(id, R.id.main_widget_quota));
    assertEquals("Combo 30 GB", text(id, R.id.main_widget_recommendation_title));
    assertEquals("Rp 100.000", text(id, R.id.main_widget_recommendation_original_price));
    assertEquals(View.GONE, view(id, R.id.main_widget_error).getVisibility());
  }

  @Test
  public void unreachableServerShowsTheErrorAndCloseClearsIt() throws Exception {
    String url = serverUrl();
    server.stop();
    signIn("rt-6281234567890", url);
    int id = widgets.createWidget(MainWidgetProvider.class, R.layout.main_widget);
    awaitShown(id, R.id.main_widget_error);
    assertEquals("ERROR", new WidgetDataStore(context).getMainWidgetData().getStatus());

    context.sendBroadcast(new Intent(context, MainWidgetProvider.class)
        .setAction("com.ixnelin.CLOSE_ERROR_MAIN_WIDGET_ACTION"));
    awaitShown(id, R.id.main_widget_content);
    assertEquals(View.GONE, view(id, R.id.main_widget_error).getVisibility());
  }

  @Test
  public void unknownRefreshTokenShowsTheError() throws Exception {
    signIn("rt-revoked", serverUrl());
    int id = widgets.createWidget(MainWidgetProvider.class, R.layout.main_widget);
    awaitShown(id, R.id.main_widget_error);
    assertEquals("ERROR", new WidgetDataStore(context).getMainWidgetData().getStatus());
  }

  @Test
  public void withoutRefreshTokenTheWidgetIsLoggedOut() throws Exception {
    int id = widgets.createWidget(MainWidgetProvider.class, R.layout.main_widget);
    awaitShown(id, R.id.main_widget_logout);
    assertEquals(View.GONE, view(id, R.id.main_widget_content).getVisibility());

    signIn("rt-6281234567890", serverUrl());
    new widget.WidgetUpdater(context).logout();
    awaitShown(id, R.id.main_widget_logout);
    assertEquals("LOGOUT", new WidgetDataStore(context).getMainWidgetData().getStatus());
  }

  @Test
  public void inPowerSaveTheFetchRunsInTheForegroundService() throws Exception {
    shadowOf(context.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
    signIn("rt-6281234567890", serverUrl());
    int id = widgets.createWidget(MainWidgetProvider.class, R.layout.main_widget);
    shadowOf(Looper.getMainLooper()).idle();

    Intent started = shadowOf((Application) context).getNextStartedService();
    assertEquals(MainWidgetFetchDataService.class.getName(), started.getComponent().getClassName());
    MainWidgetFetchDataService service = Robolectric.buildService(MainWidgetFetchDataService.class, started)
        .create().startCommand(0, 1).get();
    assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
    awaitShown(id, R.id.main_widget_content);
    assertEquals("Rp 125.000", text(id, R.id.main_widget_balance));
  }
}
