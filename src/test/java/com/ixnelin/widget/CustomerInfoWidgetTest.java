package com.ixnelin.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixnelin.LoginActivity;
import com.ixnelin.R;
import com.ixnelin.SplashActivity;
import com.ixnelin.util.AppPrefs;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import server.CustomerApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetHost.class)
public class CustomerInfoWidgetTest {
  @Rule public final CustomerApiServer customerApi = new CustomerApiServer();
  private final Application context = ApplicationProvider.getApplicationContext();
  private ShadowAppWidgetManager widgets;

  @Before
  public void setUp() throws Exception {
    shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    widgets = shadowOf(AppWidgetManager.getInstance(context));
    // a fresh fetch, not the five-minute cache of an earlier test
    CustomerInfoWidget2x4.lastUpdateTime = 0;
    CustomerInfoWidget4x4.lastUpdateTime = 0;
  }

  private String text(int widgetId, int viewId) {
    return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
  }

  /** Waits up to 20 s (the replies come on OkHttp's threads) until the view shows the text. */
  private void awaitText(int widgetId, int viewId, String wanted) throws InterruptedException {
    for (int i = 0; i < 800; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (wanted.equals(text(widgetId, viewId))) return;
      Thread.sleep(25);
    }
    fail("expected " + wanted + " but was " + text(widgetId, viewId));
  }

  private void send(Class<?> widget, String action) {
    context.sendBroadcast(new Intent(context, widget).setAction("com.ixnelin.widget." + widget.getSimpleName() + "." + action));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void widget2x4ShowsTheCustomerAndRefreshes() throws Exception {
    AppPrefs.saveToken(context, "rt-6281234567890");
    int id = widgets.createWidget(CustomerInfoWidget2x4.class, R.layout.widget_customer_info2x4);
    awaitText(id, R.id.text_curr_usage, "Rp 125.000");
    assertEquals("12.5 GB", text(id, R.id.text_sisa_data));
    assertEquals("31 Dec 2026", text(id, R.id.text_credit_limit));

    send(CustomerInfoWidget2x4.class, "REFRESH_ACTION");
    assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.progress).getVisibility());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.user_info_view).getVisibility());
  }

  @Test
  public void widget2x4LogInOpensTheLoginScreenAndSigningInFillsTheWidget() throws Exception {
    AppPrefs.saveToken(context, "");
    int id = widgets.createWidget(CustomerInfoWidget2x4.class, R.layout.widget_customer_info2x4);
    awaitText(id, R.id.button1, "Login");

    send(CustomerInfoWidget2x4.class, "LOGIN");
    Intent started = shadowOf(context).getNextStartedActivity();
    assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, started).setup().get();
    Intent login = shadowOf(splash).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    assertEquals(2, login.getIntExtra("ISWIDGET", 0));

    LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    ((EditText) activity.findViewById(R.id.my_userid)).setText("budi.santoso");
    ((EditText) activity.findViewById(R.id.my_pass)).setText("rahasia123");
    activity.findViewById(R.id.login).performClick();
    awaitText(id, R.id.text_curr_usage, "Rp 125.000");
  }

  @Test
  public void widget4x4PagesThroughTheBenefits() throws Exception {
    AppPrefs.saveToken(context, "rt-6281234567890");
    int id = widgets.createWidget(CustomerInfoWidget4x4.class, R.layout.widget_customer_info4x4);
    awaitText(id, R.id.benefit_name, "Combo 30 GB");
    assertEquals("Quota :12.5 GB", text(id, R.id.benefit_remain_pakage));
    assertEquals("30 GB", text(id, R.id.quota_data));
    assertEquals("ACTIVE", text(id, R.id.text_status));

    send(CustomerInfoWidget4x4.class, "ACTION_BENEFIT_NEXT");
    assertEquals("SMS 100", text(id, R.id.benefit_name));
    assertEquals("SMS left :80 SMS", text(id, R.id.benefit_remain_pakage));
    send(CustomerInfoWidget4x4.class, "ACTION_BENEFIT_NEXT");
    send(CustomerInfoWidget4x4.class, "ACTION_BENEFIT_NEXT");
    assertEquals("Talk 60", text(id, R.id.benefit_name));
    assertEquals(View.INVISIBLE, widgets.getViewFor(id).findViewById(R.id.imageBenefitNext).getVisibility());
    send(CustomerInfoWidget4x4.class, "ACTION_BENEFIT_BACK");
    assertEquals("SMS 100", text(id, R.id.benefit_name));
  }
}
