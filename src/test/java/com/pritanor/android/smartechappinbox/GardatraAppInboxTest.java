package com.pritanor.android.smartechappinbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.google.android.material.chip.ChipGroup;
import com.ixnelin.R;
import com.pritanor.android.smartechappinbox.utility.SMTAppInboxMessageType;
import com.pritanor.android.smartechappinbox.views.activity.SMTInboxActivity;
import in.netcore.smartechfcm.NetcoreSDK;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp-xhdpi")
public class GardatraAppInboxTest {
  private final Application app = ApplicationProvider.getApplicationContext();
  private GardatraAppInbox inbox;

  /** The inbox API keeps the context of its first caller: a process has one Application, a test run many. */
  @org.junit.Before
  public void freshInbox() throws Exception {
    java.lang.reflect.Field first = GardatraAppInbox.class.getDeclaredField("INSTANCE");
    first.setAccessible(true);
    first.set(null, null);
    inbox = GardatraAppInbox.getInstance(new WeakReference<>(app));
  }

  private SMTInboxActivity open() {
    inbox.displayAppInbox(app);
    Intent started = shadowOf(app).getNextStartedActivity();
    SMTInboxActivity activity = Robolectric.buildActivity(SMTInboxActivity.class, started).setup().get();
    layout(activity.getWindow().getDecorView());
    return activity;
  }

  private static void layout(View view) {
    int width = view.getResources().getDisplayMetrics().widthPixels;
    int height = view.getResources().getDisplayMetrics().heightPixels;
    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, width, height);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static RecyclerView list(SMTInboxActivity activity) {
    return activity.findViewById(R.id.notifications_list);
  }

  @Test
  public void pushesFillTheInboxWithPagingSwipeDeleteReadCountAndCategories() throws Exception {
    for (int i = 0; i < 12; i++) {
      NetcoreSDK.INSTANCE.handleNotification(app, new JSONObject().put("trid", "m" + i).put("title", "Message " + i)
          .put("message", "Offer <b>" + i + "</b>").put("category", i % 3 == 0 ? "offers" : "info"));
    }
    assertEquals(12, inbox.getAppInboxMessageCount(SMTAppInboxMessageType.UNREAD_MESSAGE));
    inbox.markMessageAsViewed(inbox.getAppInboxMessageById("m11"));
    assertEquals(11, inbox.getAppInboxMessageCount(SMTAppInboxMessageType.UNREAD_MESSAGE));

    SMTInboxActivity activity = open();
    RecyclerView list = list(activity);
    assertEquals(10, list.getAdapter().getItemCount());
    View decor = activity.getWindow().getDecorView();
    Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    activity.getWindow().getDecorView().draw(new android.graphics.Canvas(screen));
    try (FileOutputStream out = new FileOutputStream("target/inbox.png")) {
      screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    activity.findViewById(R.id.btnLoadMore).performClick();
    assertEquals(12, list.getAdapter().getItemCount());

    ItemTouchHelper.Callback swipe = null;
    for (int i = 0; i < list.getItemDecorationCount(); i++) {
      if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
        java.lang.reflect.Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        swipe = (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(i));
      }
    }
    layout(activity.getWindow().getDecorView());
    swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.RIGHT);
    assertEquals(11, list.getAdapter().getItemCount());
    assertEquals(11, inbox.getAppInboxMessageCount(SMTAppInboxMessageType.INBOX_MESSAGE));

    activity.findViewById(R.id.toolbar_option_menu).performClick();
    PopupWindow popup = shadowOf(app).getLatestPopupWindow();
    layout(popup.getContentView());
    RecyclerView categories = (RecyclerView) popup.getContentView();
    assertEquals(2, categories.getAdapter().getItemCount());
    View tick = categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.category_checkbox);
    tick.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(4, list.getAdapter().getItemCount());
    assertEquals(1, ((ChipGroup) activity.findViewById(R.id.chipGroup)).getChildCount());
    tick.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(11, list.getAdapter().getItemCount());
  }

  @Test
  public void hostCallbackGetsTheRequestedMessages() throws Exception {
    NetcoreSDK.INSTANCE.handleNotification(app, new JSONObject().put("trid", "c1").put("title", "Offer").put("category", "offers"));
    NetcoreSDK.INSTANCE.handleNotification(app, new JSONObject().put("trid", "c2").put("title", "News").put("category", "info"));
    inbox.initAppInboxSDK(app, new com.pritanor.android.inbox.SMTAppInboxData(true, true));
    java.util.List<String> calls = new java.util.ArrayList<>();
    inbox.getAppInboxMessages(new com.pritanor.android.smartechappinbox.utility.SMTAppInboxRequestBuilder(
        SMTAppInboxMessageType.UNREAD_MESSAGE, new java.util.ArrayList<>(java.util.Collections.singletonList("offers")),
        new com.pritanor.android.listeners.SMTInboxCallback() {
          @Override public void onInboxSuccess(java.util.List<engine.sdk.core.notification.model.NotificationData> list) {
            for (engine.sdk.core.notification.model.NotificationData data : list) calls.add(data.trid);
          }
          @Override public void onInboxFail() { calls.add("fail"); }
          @Override public void onInboxProgress() { calls.add("progress"); }
        }));
    assertEquals(java.util.Arrays.asList("progress", "c1"), calls);
  }

  @Test
  public void emptyInboxShowsItsEmptyState() {
    SMTInboxActivity activity = open();
    assertEquals(0, list(activity).getAdapter().getItemCount());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.txtDataNotAvailableView).getVisibility());
  }
}
