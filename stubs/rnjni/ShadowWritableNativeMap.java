package rnjni;

import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the JNI half of WritableNativeMap: each put stores into the Java map. */
@Implements(WritableNativeMap.class)
public class ShadowWritableNativeMap extends ShadowReadableNativeMap {
  @Implementation
  protected void putBoolean(String key, boolean value) {
    entries.put(key, value);
  }

  @Implementation
  protected void putDouble(String key, double value) {
    entries.put(key, value);
  }

  @Implementation
  protected void putInt(String key, int value) {
    entries.put(key, (double) value);
  }

  @Implementation
  protected void putNull(String key) {
    entries.put(key, null);
  }

  @Implementation
  protected void putString(String key, String value) {
    entries.put(key, value);
  }

  @Implementation
  protected void putNativeMap(String key, ReadableNativeMap map) {
    entries.put(key, map);
  }

  @Implementation
  protected void putNativeArray(String key, ReadableNativeArray array) {
    entries.put(key, array);
  }
}
