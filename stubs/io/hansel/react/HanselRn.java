package io.hansel.react;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the Hansel SDK's React Native bridge (the SDK is not served). It keeps each
 * view's dynamic container name and index, which the SDK would use to place nudges.
 */
public final class HanselRn {
  static final Map<View, String> dynamicIndexes = new WeakHashMap<>();

  private HanselRn() {
  }

  public static void setDynamicHanselIndex(View view, String containerName, int index) {
    dynamicIndexes.put(view, containerName + "#" + index);
  }
}
