/*
 * Exposes an outcome as a React Native WritableMap plus a message string.
 */
package fendenex;

import com.facebook.react.bridge.WritableMap;

public interface ResultBridge {
    WritableMap getResultMap();

    String getMessage();
}
