/*
 * A credential holding one token. It writes the token as safe-parcel field 1, reports a fixed
 * provider string, and duplicates itself through copy; the CREATOR reads the same field back.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@SafeParcelable.Class(creator = "GithubAuthCredentialCreator")
public final class GithubAuthCredential extends AuthCredential {

  @NonNull
  public static final Parcelable.Creator<GithubAuthCredential> CREATOR = new GithubAuthCredentialCreator();

  @SafeParcelable.Field(id = 1, getter = "getToken")
  public String token;

  @SafeParcelable.Constructor
  public GithubAuthCredential(@SafeParcelable.Param(id = 1) String token) {
    // Rejects a null or empty token with an exception, so every instance built by this constructor
    // starts with a non-empty token.
    this.token = Preconditions.checkNotEmpty(token);
  }

  @Override
  public final void writeToParcel(@NonNull Parcel dest, int flags) {
    // finishObjectHeader needs this start offset to write the object's total length once the field
    // is in.
    int beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 1, this.token, false);
    SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader);
  }

  @Override
  public final @NonNull String getProvider() {
    return "github.com";
  }

  @Override
  @NonNull
  public final AuthCredential copy() {
    // Copy goes through the constructor, so the token is checked again.
    return new GithubAuthCredential(this.token);
  }
}
