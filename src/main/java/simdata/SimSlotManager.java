package simdata;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.ixnelin.GetSubscriberIDModule;
import com.ixnelin.RNSimDataModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Registers the SIM modules: the subscriber and device ids, and each SIM's carrier data. */
public final class SimSlotManager implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new GetSubscriberIDModule(reactContext));
    modules.add(new RNSimDataModule(reactContext));
    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
