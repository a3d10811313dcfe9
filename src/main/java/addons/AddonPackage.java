package addons;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.ixnelin.modules.splashscreen.SplashScreenModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Registers the splash screen module, whose hide() JavaScript calls once the app is drawn. */
public final class AddonPackage implements ReactPackage {
  /** The app's list passes which of its merged packages this is; only this one is in the tree. */
  public AddonPackage(int kind) {
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new SplashScreenModule(reactContext));
    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
