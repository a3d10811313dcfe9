package com.ixnelin.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

/**
 * The gift page's animations: the gift grows into place, then its text fades in.
 */
public final class AnimationUtils {
    private AnimationUtils() {
    }

    public static Animation createAnimation(int durationMs, Interpolator interpolator) {
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(durationMs);
        if (interpolator != null) animation.setInterpolator(interpolator);
        return animation;
    }

    /** Fades the view in after the gift's animation (durationMs long, starting after it). */
    public static Animation createViewAnimation(int durationMs, View view) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(durationMs);
        animation.setStartOffset(300);
        return animation;
    }
}
