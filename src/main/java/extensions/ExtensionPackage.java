package extensions;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.ixnelin.sharedpreferences.RNSharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Registers the key-value store that JavaScript shares with the widgets. */
public final class ExtensionPackage implements ReactPackage {
  /** The app's list passes which of its merged packages this is; only this one is in the tree. */
  public ExtensionPackage(int kind) {
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new RNSharedPreferences(reactContext));
    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
