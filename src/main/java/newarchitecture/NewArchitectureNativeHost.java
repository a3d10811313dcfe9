package newarchitecture;

import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Collections;
import java.util.List;

/**
 * The React Native template's host for the new architecture (TurboModules and Fabric). The app
 * runs with useTurboModules = false and hosts through CodePushReactNativeHost, so this host is
 * made but never asked for an instance, and lists no packages.
 */
public class NewArchitectureNativeHost extends ReactNativeHost {

  public NewArchitectureNativeHost(Application application) {
    super(application);
  }

  @Override
  public boolean getUseDeveloperSupport() {
    return false;
  }

  @Override
  protected List<ReactPackage> getPackages() {
    return Collections.emptyList();
  }
}
