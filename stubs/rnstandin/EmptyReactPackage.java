package rnstandin;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Base of the stand-ins for the React Native plugin packages in the app's package list
 * (renderers, camera, animation, attribution, sign-in, push and the like, mostly under
 * obfuscated names), whose libraries are not in the tree. No JavaScript runs here to call them,
 * so a stand-in package creates no native module and no view manager.
 */
public abstract class EmptyReactPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
