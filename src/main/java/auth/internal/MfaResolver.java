package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import platform.AppInstance;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Used to resolve a multi-factor sign-in. Holds the session and the user's enrolled second
 * factors.
 *
 *
 */
@SafeParcelable.Class(creator = "DefaultMultiFactorResolverCreator")
public final class MfaResolver extends auth.AuthRequestBase {

  /** A list of the user's phone multi-factor infos. */
  @SafeParcelable.Field(id = 1, getter = "getPhoneMultiFactorInfoList")
  public final List<auth.PhoneAuthCredential2> phoneMultiFactorInfoList;

  /** The backing session for this {@link MfaResolver} instance. */
  @SafeParcelable.Field(id = 2, getter = "getSession")
  public final MfaSession session;

  /** The app name. */
  @SafeParcelable.Field(id = 3, getter = "getFirebaseAppName")
  public final String firebaseAppName;

  /**
   * The default credential. If set, it is attached to the sign-in result or error.
   */
  @SafeParcelable.Field(id = 4, getter = "getDefaultOAuthCredential")
  public final auth.ProviderCredential defaultOAuthCredential;

  /** The current reauth user. */
  @SafeParcelable.Field(id = 5, getter = "getReauthUser")
  public final AuthUser reauthUser;

  /** A list of the user's totp multi-factor infos. */
  @SafeParcelable.Field(id = 6, getter = "getTotpMultiFactorInfoList")
  public final List<auth.TokenCredential> totpMultiFactorInfoList;

  /**
   * Param ids 1 to 6 must match writeToParcel and MfaResolverCreator. Null lists, a null session,
   * or a null or empty app name throw here, including while a parcel is read back.
   */
  @SafeParcelable.Constructor
  public MfaResolver(
       @SafeParcelable.Param(id = 1) List<auth.PhoneAuthCredential2> phoneMultiFactorInfoList,
       @SafeParcelable.Param(id = 2) MfaSession session,
       @SafeParcelable.Param(id = 3) String firebaseAppName,
       @SafeParcelable.Param(id = 4) auth.ProviderCredential defaultOAuthCredential,
       @SafeParcelable.Param(id = 5) AuthUser reauthUser,
       @SafeParcelable.Param(id = 6)
                                           List<auth.TokenCredential>
          totpMultiFactorInfoList) {
    this.phoneMultiFactorInfoList = Preconditions.checkNotNull(phoneMultiFactorInfoList);
    this.session = Preconditions.checkNotNull(session);
    this.firebaseAppName = Preconditions.checkNotEmpty(firebaseAppName);
    // Both of these may be null. A null credential makes IdpContinuation kind 0 pass results
    // through unchanged.
    this.defaultOAuthCredential = defaultOAuthCredential;
    this.reauthUser = reauthUser;
    this.totpMultiFactorInfoList = Preconditions.checkNotNull(totpMultiFactorInfoList);
  }

  /** Returns a list of the user's enrolled second factors. */
  @Override
  public final List<auth.EnrolledFactor> getEnrolledFactors() {
    // Returns a new list on each call, phone factors before TOTP factors. It is empty when both
    // lists are empty.
    List<auth.EnrolledFactor> result = new ArrayList<>();
    for (auth.PhoneAuthCredential2 phoneMultiFactorInfo: phoneMultiFactorInfoList) {
      result.add(phoneMultiFactorInfo);
    }
    for (auth.TokenCredential totpMultiFactorInfo: totpMultiFactorInfoList) {
      result.add(totpMultiFactorInfo);
    }
    return result;
  }

  /**
   * Completes the sign-in flow for a multi-factor user with a second factor assertion.
   *
   * @param assertion The {@link auth.FactorAssertion} to help verify the user's identity.
   * @return Task A task that succeeds with the {@link auth.Result} on success and will fail with the
   *     error on failure.
   */
  @Override
  public final Task<auth.Result> submitRequest(auth.FactorAssertion assertion) {
    // The auth instance is looked up by name at call time, so only the app name has to survive
    // parcelling.
    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(AppInstance.getInstance(firebaseAppName));

    MfaSession session = this.session;
    AuthUser reauthUser = this.reauthUser;
    Objects.requireNonNull(firebaseAuth);
    Preconditions.checkNotNull(assertion);
    Preconditions.checkNotNull(session);
    // A session without a pending credential cannot be submitted. Null or empty throws
    // IllegalArgumentException before the request is made.
    String pendingCredential = Preconditions.checkNotEmpty(session.pendingCredential);
    // Attempts to sign with the recovered credential.
    final FirebaseAuth.d_2 callback = firebaseAuth.new d_2();

    // The assertion is cast to auth.PhoneAuthRequest, so any other assertion type fails with
    // ClassCastException.
    Task authResultTask =
            firebaseAuth.e.zza(
                    firebaseAuth.a,
                    reauthUser,
                    (auth.PhoneAuthRequest) assertion,
                    pendingCredential,
                    callback);

    // Kind 0 attaches defaultOAuthCredential to the result, or to an auth.CredentialBuilder error.
    IdpContinuation continuation = new IdpContinuation(this, 0);

    return authResultTask.continueWithTask(continuation);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int headerPosition = SafeParcelWriter.beginObjectHeader(dest);
    // With writeNull false, a null value is not written at all and reads back as null. Only fields
    // 4 and 5 may come back null without the constructor throwing.
    SafeParcelWriter.writeTypedList(dest, 1, phoneMultiFactorInfoList, false);
    SafeParcelWriter.writeParcelable(dest, 2, session, flags, false);
    SafeParcelWriter.writeString(dest, 3, firebaseAppName, false);
    SafeParcelWriter.writeParcelable(dest, 4, defaultOAuthCredential, flags, false);
    SafeParcelWriter.writeParcelable(dest, 5, reauthUser, flags, false);
    SafeParcelWriter.writeTypedList(dest, 6, totpMultiFactorInfoList, false);
    SafeParcelWriter.finishObjectHeader(dest, headerPosition);
  }

  public static final Parcelable.Creator<MfaResolver> CREATOR =
      new MfaResolverCreator();

  @Override
  public final auth.AuthCredentialExtras getExtras() {
    // The session is returned as this resolver's extras.
    return session;
  }
}
