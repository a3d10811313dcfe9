/*
 * Rebuilds a TokenCredential from a safe-parcel. Two strings, a long and a nested zzagq parcelable
 * are read by field id up to the header's end offset, unknown ids are skipped, and the four values
 * go to the constructor in id order.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.firebase_auth_api.zzagq;

public final class TokenResponseCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
    String accessToken = null;
    String refreshToken = null;
    // Fields absent from the parcel keep these defaults, so a parcel lacking id 4 yields a null
    // zzagq and one lacking id 3 yields 0.
    long expires = 0L;
    zzagq totpResponse = null;

    while (parcel.dataPosition() < validateObjectHeader) {
      int readHeader = SafeParcelReader.readHeader(parcel);

      switch (SafeParcelReader.getFieldId(readHeader)) {
        case 1:
          accessToken = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 2:
          refreshToken = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 3:
          expires = SafeParcelReader.readLong(parcel, readHeader);
          break;
        case 4:
          // The nested object is decoded with zzagq's own CREATOR, after which the position sits
          // at the end of that field.
          totpResponse = SafeParcelReader.createParcelable(parcel, readHeader, zzagq.CREATOR);
          break;
        default:
          // No break follows because this is the last branch.
          SafeParcelReader.skipUnknownField(parcel, readHeader);
      }
    }

    SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    return new TokenCredential(accessToken, refreshToken, expires, totpResponse);
  }

  @Override
  public final Object[] newArray(int size) {
    return new TokenCredential[size];
  }
}
