package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

/**
 * The session object for use with multi-factor resolution scenarios.
 *
 */
@SafeParcelable.Class(creator = "DefaultMultiFactorSessionCreator")
public final class MfaSession extends auth.AuthCredentialExtras {

  public static final Parcelable.Creator<MfaSession> CREATOR = new MfaSessionCreator();

  /** ID token of the session. */
  @SafeParcelable.Field(id = 1, getter = "getIdToken")
  public String idToken;

  /** MFA pending credential. */
  @SafeParcelable.Field(id = 2, getter = "getPendingCredential")
  public String pendingCredential;

  /** A list of the user's phone multi-factor infos. */
  @SafeParcelable.Field(id = 3, getter = "getPhoneMultiFactorInfoList")
  public List<auth.PhoneAuthCredential2> phoneMultiFactorInfoList;

  /** A list of the user's totp multi-factor infos. */
  @SafeParcelable.Field(id = 4, getter = "getTotpMultiFactorInfoList")
  public List<auth.TokenCredential> totpMultiFactorInfoList;

  /** The user the session belongs to. */
  @SafeParcelable.Field(id = 5, getter = "getFirebaseUser")
  public AuthUser firebaseUser;

  public MfaSession() {
    // Creates an empty session; the caller fills in the fields.
  }

  /**
   * True only when idToken is non-null; an empty string still counts.
   */
  public final boolean hasIdToken() {
    return idToken != null;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int headerPosition = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 1, idToken, false);
    SafeParcelWriter.writeString(dest, 2, pendingCredential, false);
    SafeParcelWriter.writeTypedList(dest, 3, phoneMultiFactorInfoList, false);
    SafeParcelWriter.writeTypedList(dest, 4, totpMultiFactorInfoList, false);
    SafeParcelWriter.writeParcelable(dest, 5, firebaseUser, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, headerPosition);
  }

  /**
   * Param ids must match the Field ids and writeToParcel. No argument is checked, so any field may
   * be null. Null fields are left out of the parcel and read back as null. MfaResolver rejects a
   * null session but not null fields inside it.
   */
  @SafeParcelable.Constructor
  public MfaSession(
      @SafeParcelable.Param(id = 1) String idToken,
      @SafeParcelable.Param(id = 2) String pendingCredential,
      @SafeParcelable.Param(id = 3) List<auth.PhoneAuthCredential2> phoneMultiFactorInfoList,
      @SafeParcelable.Param(id = 4) List<auth.TokenCredential> totpMultiFactorInfoList,
      @SafeParcelable.Param(id = 5) AuthUser firebaseUser) {
    this.idToken = idToken;
    this.pendingCredential = pendingCredential;
    this.phoneMultiFactorInfoList = phoneMultiFactorInfoList;
    this.totpMultiFactorInfoList = totpMultiFactorInfoList;
    this.firebaseUser = firebaseUser;
  }

}
