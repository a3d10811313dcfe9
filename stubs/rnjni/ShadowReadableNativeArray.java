package rnjni;

import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the JNI half of React Native's native arrays: the values live in this Java list
 * instead of a C++ folly::dynamic, and the import methods hand them to the Java half, which
 * does the reading itself. Numbers are kept as Double, as the bridge keeps them.
 */
@Implements(ReadableNativeArray.class)
public class ShadowReadableNativeArray {
  protected final List<Object> values = new ArrayList<>();

  @Implementation
  protected Object[] importArray() {
    return values.toArray();
  }

  @Implementation
  protected Object[] importTypeArray() {
    Object[] types = new Object[values.size()];
    for (int i = 0; i < types.length; i++) {
      types[i] = typeOf(values.get(i));
    }
    return types;
  }

  static ReadableType typeOf(Object value) {
    if (value == null) {
      return ReadableType.Null;
    } else if (value instanceof Boolean) {
      return ReadableType.Boolean;
    } else if (value instanceof Number) {
      return ReadableType.Number;
    } else if (value instanceof String) {
      return ReadableType.String;
    } else if (value instanceof ReadableNativeMap) {
      return ReadableType.Map;
    }
    return ReadableType.Array;
  }
}
