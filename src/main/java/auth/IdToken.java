/*
 * Holds an ID token string together with its map of claims, and reads typed values out of that
 * map.
 */
package auth;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.Map;

public final class IdToken {
  public String token;

  public Map<String, Object> claims;

  public final String getSignInProvider() {
    // The sign-in provider sits under the nested "firebase" claim. Without that claim the result
    // is null.
    Map firebaseMap = (Map) claims.get("firebase");
    if (firebaseMap != null) {
      return (String) firebaseMap.get("sign_in_provider");
    }
    return null;
  }

  public final long getClaimAsLong(String key) {
    Integer result = (Integer) claims.get(key);
    // A missing claim yields 0, so an absent key gives 0L and a stored 5 gives 5L.
    if (result == null) {
      return 0L;
    }
    return result.longValue();
  }

  @KeepForSdk
  public IdToken(String token, @NonNull Map<String, Object> claims) {
    this.token = token;
    this.claims = claims;
  }
}
