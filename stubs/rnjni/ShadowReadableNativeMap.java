package rnjni;

import com.facebook.react.bridge.ReadableNativeMap;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the JNI half of React Native's native maps: the entries live in this Java map,
 * and the import methods hand keys, values and types to the Java half, which does the reading.
 */
@Implements(ReadableNativeMap.class)
public class ShadowReadableNativeMap {
  protected final Map<String, Object> entries = new LinkedHashMap<>();

  @Implementation
  protected String[] importKeys() {
    return entries.keySet().toArray(new String[0]);
  }

  @Implementation
  protected Object[] importValues() {
    return entries.values().toArray();
  }

  @Implementation
  protected Object[] importTypes() {
    Object[] types = new Object[entries.size()];
    int i = 0;
    for (Object value : entries.values()) {
      types[i++] = ShadowReadableNativeArray.typeOf(value);
    }
    return types;
  }
}
