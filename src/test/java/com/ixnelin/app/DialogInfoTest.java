package com.ixnelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixnelin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogInfoTest {
  private final Application context = ApplicationProvider.getApplicationContext();

  private static String title(DialogInfo activity) {
    return ((TextView) activity.findViewById(R.id.title_d)).getText().toString();
  }

  @Test
  public void walksThePagesOfTheContentJson() {
    context.getSharedPreferences("info_items", Context.MODE_PRIVATE).edit().putString("items", "["
        + "{\"type\":0,\"title\":\"Welcome\",\"description\":\"Answer one question.\","
        + "\"actions\":[{\"label\":\"Next\",\"command\":\"next:\"},{\"label\":\"Close\",\"command\":\"close:\"}]},"
        + "{\"type\":0,\"title\":\"Quiz\",\"questions\":[{\"id\":7,\"text\":\"Which package has 30 GB?\","
        + "\"options\":{\"A\":\"Combo 30\",\"B\":\"Mini 1\"}}],"
        + "\"actions\":[{\"label\":\"Back\",\"command\":\"prev:\"},{\"label\":\"Save\",\"command\":\"savedata:\"}]},"
        + "{\"type\":0,\"title\":\"Thanks\",\"description\":\"Saved.\",\"actions\":[{\"label\":\"Close\",\"command\":\"close:\"}]}"
        + "]").commit();
    DialogInfo activity = Robolectric.buildActivity(DialogInfo.class).setup().get();
    assertEquals("Welcome", title(activity));
    assertEquals("Answer one question.", ((TextView) activity.findViewById(R.id.desc_d)).getText().toString());

    activity.findViewById(R.id.btn1).performClick();
    assertEquals("Quiz", title(activity));
    activity.findViewById(R.id.btn1).performClick();
    assertEquals("Welcome", title(activity));
    activity.findViewById(R.id.btn1).performClick();
    assertEquals("Quiz", title(activity));

    RadioGroup answers = activity.findViewById(R.id.layout_jawab);
    assertEquals("A. Combo 30", ((RadioButton) answers.getChildAt(0)).getText().toString());
    ((RadioButton) answers.getChildAt(0)).setChecked(true);
    activity.findViewById(R.id.btn2).performClick();
    assertEquals("Thanks", title(activity));

    activity.findViewById(R.id.btn1).performClick();
    assertTrue(activity.isFinishing());
  }
}
