package rnjni;

import com.facebook.yoga.YogaNative;

import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Yoga layout engine's JNI allocations, which React Native's UI manager makes
 * for each root view: each returns a fresh handle so that the Java side accepts it. The layout
 * calls themselves do nothing, since no JavaScript renders any React view here.
 */
@Implements(YogaNative.class)
public class ShadowYogaNative {
  private static final AtomicLong handles = new AtomicLong();

  @Implementation
  protected static long jni_YGConfigNewJNI() {
    return handles.incrementAndGet();
  }

  @Implementation
  protected static long jni_YGNodeNewJNI() {
    return handles.incrementAndGet();
  }

  @Implementation
  protected static long jni_YGNodeNewWithConfigJNI(long config) {
    return handles.incrementAndGet();
  }
}
