package rnjni;

import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeArray;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the JNI half of WritableNativeArray: each push appends to the Java list. */
@Implements(WritableNativeArray.class)
public class ShadowWritableNativeArray extends ShadowReadableNativeArray {
  @Implementation
  protected void pushNull() {
    values.add(null);
  }

  @Implementation
  protected void pushBoolean(boolean value) {
    values.add(value);
  }

  @Implementation
  protected void pushDouble(double value) {
    values.add(value);
  }

  @Implementation
  protected void pushInt(int value) {
    values.add((double) value);
  }

  @Implementation
  protected void pushString(String value) {
    values.add(value);
  }

  @Implementation
  protected void pushNativeArray(ReadableNativeArray array) {
    values.add(array);
  }

  @Implementation
  protected void pushNativeMap(ReadableNativeMap map) {
    values.add(map);
  }
}
