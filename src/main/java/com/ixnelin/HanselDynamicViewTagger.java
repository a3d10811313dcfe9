package com.ixnelin;

import android.view.View;

import io.hansel.react.HanselRn;

import viewtags.ViewTagRegistry;

public final class HanselDynamicViewTagger implements ViewTagRegistry.ViewTagListener {
  @Override
  public final void tagView(View view, String tag) {
    // Example: "1234#1" gives name "1234" and index 1. For "1234#", split drops the trailing empty
    // string, so arr has length 1 and the index stays 0. A non-numeric index makes parseInt throw.
    if (tag.equals("hansel_dynamic_view")) {
      final Object viewTag = view.getTag();
      /**
       * Dynamic View React
       * Eg: ViewId --> 1234#1
       * Here `1234` is the Container Name, and `1` is the HanselIndex
       * If HandselIndex is not provided (e.g. `1234#`), defaults to 0
       * If `#` is not available at all (e.g. `1234`), defaults to 0
       */
      final String[] arr = viewTag.toString().split("#");
      String tagName = arr[0];
      int hanselIndex = 0;
      if (arr.length >= 2) {
        String hanselIndexValue = arr[1];
        if (!hanselIndexValue.isEmpty()) {
          hanselIndex = Integer.parseInt(hanselIndexValue);
        }
      }
      HanselRn.setDynamicHanselIndex(view, tagName, hanselIndex);
    }
    // This runs for every tag, not only "hansel_dynamic_view", so every view passed here is marked
    // with hansel_ignore_view.
    view.setTag(R.id.hansel_ignore_view, true);
  }
}
