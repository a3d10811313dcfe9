package rnjni;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for React Native's native-library loader under Robolectric: no .so file can be
 * loaded in the JVM, so init puts SoLoader into its own test mode, where loadLibrary succeeds
 * without loading anything; the native methods it would have bound are no-ops or are
 * answered by the other shadows of this package.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
  @Implementation
  protected static void init(Context context, boolean nativeExopackage) {
    SoLoader.setInTestMode();
  }
}
