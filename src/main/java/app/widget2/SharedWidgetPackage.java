/*
 * Registers the RNSharedWidget native module with React Native, built on the React application
 * context it is given, and contributes no view managers.
 */
package app.widget2;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.ixnelin.widget.shared.RNSharedWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SharedWidgetPackage implements ReactPackage {
  @Override
  public final @NonNull List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @Override
  public final @NonNull List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();

    // Each call builds a new module instance bound to the context passed in.
    modules.add(new RNSharedWidget(reactContext));

    return modules;
  }
}
