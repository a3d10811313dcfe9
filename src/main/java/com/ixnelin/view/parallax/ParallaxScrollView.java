/*
 * Scrolls content vertically while shifting a chosen background view by a fraction of the scroll
 * offset, so the background trails the content. The background is named by a layout attribute and
 * looked up in this view's subtree once the view is attached, or is set directly. Every scroll,
 * and every layout whose bounds changed, recomputes the background's offset. Below API 11 the
 * offset goes through TranslationAnimator instead of View.setTranslationY.
 */
package com.ixnelin.view.parallax;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.ixnelin.AppResources;

public class ParallaxScrollView extends ScrollView {

  /**
   * Chooses the path in translateBackground and onDetachedFromWindow, because View.setTranslationY
   * only exists from API 11.
   */
  private static final boolean isPreHoneycomb = Build.VERSION.SDK_INT < 11; //android 3.0

  private View backgroundView;
  private int backgroundViewId;
  private float scrollFactor = 0.6f;

  public ParallaxScrollView(Context context) {
    super(context);

    init(context, null, 0);
  }

  public ParallaxScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);

    init(context, attrs, 0);
  }

  public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    init(context, attrs, defStyle);
  }

  @TargetApi(11)
  private void translateBackground(int translation) {
    if (backgroundView != null) {
      // The scroll offset is scaled and truncated toward zero: a scroll of 105 px at factor 0.6
      // moves the background 63 px.
      int newTranslation = (int) (translation * scrollFactor);

      if (isPreHoneycomb) {
        TranslationAnimator.wrap(backgroundView).setTranslationY(newTranslation);
      } else {
        backgroundView.setTranslationY(newTranslation);
      }
    }
  }

  private void init(Context context, AttributeSet attrs, int defStyle) {
    // Layout preview tools skip attribute reading and keep the default factor with no background
    // id.
    if (isInEditMode()) {
      return;
    }

    if (attrs != null) {
      TypedArray typedArray =
          context.obtainStyledAttributes(
              attrs, AppResources.Styleable.ParallaxScrollView, defStyle, 0);

      // Index 0 holds the background view id and index 1 the factor, in the order of the styleable
      // array; an id of 0 means no background.
      backgroundViewId = typedArray.getResourceId(0, 0);
      scrollFactor = typedArray.getFloat(1, 0.6f);
      typedArray.recycle();
    }
    setVerticalFadingEdgeEnabled(false);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // The id is resolved here rather than in init because children are not yet inflated during
    // construction. Zeroing it means the lookup runs once, so after a detach clears backgroundView
    // only setBackgroundView restores it.
    if (backgroundViewId > 0 && backgroundView == null) {
      backgroundView = findViewById(backgroundViewId);
      backgroundViewId = 0;
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (isPreHoneycomb) {
      if (backgroundView != null) backgroundView.clearAnimation();
    }
    backgroundView = null;
    super.onDetachedFromWindow();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    // Reapplies the offset for the current scroll position when bounds change, since no scroll
    // event fires then.
    if (changed) {
      translateBackground(getScrollY());
    }
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);

    translateBackground(t);
  }

  public void setBackgroundView(int viewId) {
    backgroundView = findViewById(viewId);
  }

  public void setBackgroundView(View view) {
    backgroundView = view;
  }

  public void setScrollFactor(float scrollFactor) {
    this.scrollFactor = scrollFactor;
  }


}
