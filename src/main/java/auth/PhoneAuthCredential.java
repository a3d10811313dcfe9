/*
 * Holds a phone sign-in credential. It needs either a session info with an SMS code, or a phone
 * number with a temporary proof. The constructor enforces this rule. clone and copy go back
 * through that constructor, so every instance passes the check. writeToParcel writes ids 1, 2, 4,
 * 5 and 6. These must match the @Field ids, and id 3 is not used.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Credential for the phone provider.
 */
@SafeParcelable.Class(creator = "PhoneAuthCredentialCreator")
public final class PhoneAuthCredential extends AuthCredential implements Cloneable {
  /**
   * Creates a phone credential from a session info value and an SMS code, with auto-create set.
   */
  @NonNull
  public static PhoneAuthCredential withSmsCode(
      @NonNull String verificationId, @NonNull String smsCode) {
    // The phone number and proof are null here, so both verificationId and smsCode must be
    // non-empty, or the constructor throws IllegalArgumentException.
    return new PhoneAuthCredential(verificationId, smsCode, null, true, null);
  }

  @NonNull
  public static final Parcelable.Creator<PhoneAuthCredential>
      CREATOR = new AuthCredentialCreator();
  
  /**
   * The session info.
   */
  @Field(getter = "getSessionInfo", id = 1)
  public String sessionInfo;
  
  /**
   * The SMS code.
   */
  @Field(getter = "getSmsCode", id = 2)
  public String smsCode;
  
  /**
   * The phone number.
   */
  @Field(getter = "getPhoneNumber", id = 4)
  public String phoneNumber;
  
  /**
   * Whether the user should be auto created.
   */
  @Field(getter = "getAutoCreate", id = 5)
  public boolean autoCreate;
  
  /**
   * The temporary proof.
   */
  @Field(getter = "getTemporaryProof", id = 6)
  public String temporaryProof;

  @Constructor
  public PhoneAuthCredential(
      @Param(id = 1) String sessionInfo,
      @Param(id = 2) String smsCode,
      @Param(id = 4) String phoneNumber,
      @Param(id = 5) boolean autoCreate,
      @Param(id = 6) String temporaryProof) {
    // TextUtils.isEmpty treats null and "" alike. For example, sessionInfo "abc" with smsCode ""
    // makes this false.
    boolean hasSessionAndCode = !TextUtils.isEmpty(sessionInfo) && !TextUtils.isEmpty(smsCode);
    boolean hasPhoneAndProof = !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(temporaryProof);
    // If only one member of each pair is set, such as a phone number without a proof, both flags
    // are false and IllegalArgumentException is thrown.
    Preconditions.checkArgument(hasSessionAndCode || hasPhoneAndProof,
        "Cannot create PhoneAuthCredential without either sessionInfo + smsCode or " +
            "temporary proof + phoneNumber.");
    this.sessionInfo = sessionInfo;
    this.smsCode = smsCode;
    this.phoneNumber = phoneNumber;
    this.autoCreate = autoCreate;
    this.temporaryProof = temporaryProof;
  }

  @Override
  @NonNull
  public final String getProvider() {
    return "phone";
  }

  @NonNull
  @Override
  public final Object clone() throws CloneNotSupportedException {
    // Builds a new instance through the constructor rather than calling super.clone, so it never
    // throws CloneNotSupportedException. The five field values are shared, not duplicated.
    return new PhoneAuthCredential(
        this.sessionInfo, this.smsCode, this.phoneNumber, this.autoCreate, this.temporaryProof);
  }

  @Override
  @NonNull
  public final AuthCredential copy() {
    try {
      // The cast cannot fail, because clone always returns a PhoneAuthCredential.
      return (AuthCredential) clone();
    } catch (CloneNotSupportedException e) {
      // clone() of this class never throws this exception
      throw new AssertionError("Cannot happen");
    }
  }

  @Override
  public final void writeToParcel(@NonNull Parcel out, int flags) {
    // Passing false to writeString leaves a null string out of the parcel entirely, so a reader
    // finds no such id and keeps its null default.
    int beginObjectHeader = SafeParcelWriter.beginObjectHeader(out);
    SafeParcelWriter.writeString(out, 1, this.sessionInfo, false);
    SafeParcelWriter.writeString(out, 2, this.smsCode, false);
    SafeParcelWriter.writeString(out, 4, this.phoneNumber, false);
    SafeParcelWriter.writeBoolean(out, 5, this.autoCreate);
    SafeParcelWriter.writeString(out, 6, this.temporaryProof, false);
    SafeParcelWriter.finishObjectHeader(out, beginObjectHeader);
  }
}
