package com.ixnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import gardatra.GardatraBasePlugin;
import viewtags.ViewTagRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
  @Test
  public void launcherOpensTheReactScreenOfMainApplicationsHost() throws Exception {
    Context app = ApplicationProvider.getApplicationContext();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity launcher = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    assertEquals(MainActivity.class.getName(),
        shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

    List<String> packages = new ArrayList<>();
    for (ReactPackage p : ((CodePushReactNativeHost) ((MainApplication) app).getReactNativeHost()).getPackages()) {
      packages.add(p.getClass().getName());
    }
    assertTrue(packages.toString(), packages.containsAll(List.of("com.ixnelin.SecretKeys", "simdata.SimSlotManager",
        "extensions.ExtensionPackage", "addons.AddonPackage", "plugins.PluginPackage",
        "app.widget2.SharedWidgetPackage", "com.draberia.DrabeRiaPackage")));
  }

  @Test
  public void startRegistersTheInboxClickReceiverAndTheHanselViewTagger() {
    Context app = ApplicationProvider.getApplicationContext();
    app.sendBroadcast(new Intent("com.gardatra.EVENT_PN_INBOX_CLICK").putExtra("deeplink", "ixnelin://inbox"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("ixnelin://inbox", GardatraBasePlugin.getInstance().getPendingClicks().get(0).getString("deeplink"));

    Map.Entry<ViewTagRegistry.ViewTagListener, Set<String>> tagger = ViewTagRegistry.listeners.entrySet().iterator().next();
    assertEquals(Set.of("hansel_ignore_container", "hansel_dynamic_view"), tagger.getValue());
    View card = new View(app);
    card.setTag("offers#2");
    tagger.getKey().tagView(card, "hansel_dynamic_view");
    assertEquals(true, card.getTag(R.id.hansel_ignore_view));
  }
}
