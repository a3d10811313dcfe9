package codepush;

import android.content.Context;

/**
 * Stand-in for the CodePush React Native plugin (not served; in the package list as slot 24).
 * Creating its package makes the instance that the host asks for the JS bundle. No update
 * server is here, so no update is ever downloaded and the bundle is always the one in the
 * app's assets. It creates no module (see rnstandin.EmptyReactPackage).
 */
public final class CodePush extends rnstandin.EmptyReactPackage {
  public static CodePush n;

  public CodePush(String deploymentKey, Context context) {
    n = this;
  }

  /** The JS bundle to load: with no downloaded update, the asset of that name. */
  public String e(String assetName) {
    return "assets://" + assetName;
  }
}
