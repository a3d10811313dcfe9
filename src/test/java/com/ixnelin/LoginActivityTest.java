package com.ixnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.ixnelin.util.AppPrefs;
import com.welvador.passivesdk.PassiveSdkTestSupport;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.CustomerApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
  @Rule public final CustomerApiServer customerApi = new CustomerApiServer();
  private final Application context = ApplicationProvider.getApplicationContext();

  private LoginActivity open(String user, String password) {
    LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((EditText) activity.findViewById(R.id.my_userid)).setText(user);
    ((EditText) activity.findViewById(R.id.my_pass)).setText(password);
    activity.findViewById(R.id.login).performClick();
    return activity;
  }

  /** Waits (the reply comes on OkHttp's threads) for a dialog with the message. */
  private AlertDialog awaitDialog(String message) throws InterruptedException {
    for (int i = 0; i < 800; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
      if (dialog != null && message.contentEquals(shadowOf(dialog).getMessage())) return dialog;
      Thread.sleep(25);
    }
    fail("no dialog saying " + message);
    return null;
  }

  @Test
  public void anEmptyUserIdIsRefusedBeforeAnyRequest() throws Exception {
    open("", "rahasia123");
    awaitDialog("Silahkan masukan userid!");
    PassiveSdkTestSupport.waitFor(() -> !customerApi.server.requests().isEmpty(), 1000);
    assertEquals(List.of(), customerApi.server.requests());
  }

  @Test
  public void signInSavesTheTokenAndTheSmsRulesAndOpensMainActivity() throws Exception {
    LoginActivity activity = open("budi.santoso", "rahasia123");
    AlertDialog dialog = awaitDialog("Login successful");
    assertEquals("rt-6281234567890", AppPrefs.getToken(context));

    // the account's configured rule (data file): a low-quota SMS from 363 gets its notice
    SMSReceiverTest.installSmsStore(context);
    SMSReceiverTest.receive(context, "363", "Sisa kuota 500 MB, berlaku s.d. 31-12-2026");
    Notification notification =
        shadowOf(context.getSystemService(NotificationManager.class)).getNotification(R.drawable.ic_launcher);
    assertEquals("Your data quota is running low", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(1, started.getIntExtra("FROM", 0));
  }

  @Test
  public void aWrongPasswordShowsTheServersError() throws Exception {
    open("budi.santoso", "salah999");
    awaitDialog("Invalid user ID or password");
    assertEquals("", AppPrefs.getToken(context));
  }
}
