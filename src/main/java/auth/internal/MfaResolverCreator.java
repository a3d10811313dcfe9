/*
 * Rebuilds an MfaResolver from a safe-parcel by reading each field by its id, in whatever order
 * the fields appear, and passing them to the resolver's constructor. Ids 1 to 6 match the ids that
 * MfaResolver uses in writeToParcel.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import auth.PhoneAuthCredential2;
import auth.ProviderCredential;
import auth.TokenCredential;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class MfaResolverCreator
      implements Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel parcel)
      {
          // validateObjectHeader returns the end position of this object, and the loop reads
          // fields until the parcel reaches it.
          int end = SafeParcelReader.validateObjectHeader(parcel);
          // Fields that are absent stay null. The MfaResolver constructor rejects null lists, a
          // null session and an empty app name, so a parcel without id 1, 2, 3 or 6 fails there;
          // ids 4 and 5 may be missing.
          ArrayList phoneList = null;
          MfaSession multiFactorSession = null;
          String firebaseAppName = null;
          ProviderCredential oauthCredential = null;
          AuthUser reauthUser = null;
          ArrayList totpList = null;
          while (parcel.dataPosition() < end) {
              // Each header carries a field id and a size; getFieldId picks out the id that
              // selects the branch.
              int header = SafeParcelReader.readHeader(parcel);
              switch (SafeParcelReader.getFieldId(header)) {
                  case 1: phoneList =
                          SafeParcelReader.createTypedList(parcel, header,
                                  PhoneAuthCredential2.CREATOR);
                  continue;
                  case 2: multiFactorSession =
                            SafeParcelReader.createParcelable(parcel, header,
                                  MfaSession.CREATOR); continue;
                  case 3: firebaseAppName = SafeParcelReader.createString(parcel, header);
                  continue;
                  case 4: oauthCredential =
                            SafeParcelReader.createParcelable(parcel, header, ProviderCredential.CREATOR);
                  continue;
                  case 5: reauthUser = SafeParcelReader.createParcelable(parcel, header, AuthUser.CREATOR);
                  continue;
                  case 6: totpList =
                            SafeParcelReader.createTypedList(parcel, header,
                                  TokenCredential.CREATOR);
                  continue;
                  default:
                  // An unknown id is skipped by its size, so a parcel carrying extra fields can
                  // still be read.
                  SafeParcelReader.skipUnknownField(parcel, header);
                  continue;
              }
          }
          // ensureAtEnd throws if reading did not stop exactly at the object's end.
          SafeParcelReader.ensureAtEnd(parcel, end);
          return
                  new MfaResolver(phoneList,
                  multiFactorSession, firebaseAppName, oauthCredential, reauthUser, totpList);
      }

      @Override
      public final Object[] newArray(int i)
      {
          // Returns an array of the requested length filled with nulls, as Parcelable.Creator
          // requires.
          return new MfaResolver[i];
      }


}
