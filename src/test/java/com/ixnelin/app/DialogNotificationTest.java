package com.ixnelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixnelin.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.CustomerApiServer;

@RunWith(RobolectricTestRunner.class)
public class DialogNotificationTest {
  @Rule public final CustomerApiServer customerApi = new CustomerApiServer();
  private final Application context = ApplicationProvider.getApplicationContext();

  @Test
  public void aPopupWithoutActionsShowsNoButtons() {
    Intent intent = new Intent(context, DialogNotification.class)
        .putExtra("MSG", "Your quota is almost used up")
        .putExtra("TITLE", "Quota");
    DialogNotification activity = Robolectric.buildActivity(DialogNotification.class, intent).setup().get();
    assertEquals("Quota", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    assertEquals(0, ((LinearLayout) activity.findViewById(R.id.action_layout)).getChildCount());
  }

  @Test
  public void buyingFromThePopupIsRefusedAsUnpaid() throws Exception {
    Intent intent = new Intent(context, DialogNotification.class)
        .putExtra("MSG", "Your quota is almost used up")
        .putExtra("TITLE", "Quota")
        .putExtra("ACTION", "{\"buy\":[[\"data\",\"C30\",\"75000\",\"30\"]],\"ok\":1}");
    DialogNotification activity = Robolectric.buildActivity(DialogNotification.class, intent).setup().get();
    assertEquals("Quota", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    LinearLayout actions = activity.findViewById(R.id.action_layout);
    assertEquals(2, actions.getChildCount());
    Button buy = actions.getChildAt(0).findViewById(R.id.action);
    assertEquals("C30 Rp 75.000", buy.getText().toString());

    buy.performClick();
    AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    for (int i = 0; i < 800; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      AlertDialog reply = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
      if (reply != confirm && "The purchase was not paid.".contentEquals(shadowOf(reply).getMessage())) return;
      Thread.sleep(25);
    }
    fail("no unpaid answer");
  }
}
