/*
 * Rebuilds a PhoneAuthCredential2 from a safe-parcel. It reads tagged fields up to the header's
 * end offset, maps ids 1 to 4 onto constructor arguments and skips other ids; newArray gives typed
 * arrays.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TimedAuthInfoCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
    String idToken = null;
    String verificationId = null;
    String phoneNumber = null;
    // If field 3 is missing, timeout stays 0. The constructor takes its arguments in field-id
    // order, so the long goes between the second string and the phone number.
    long timeout = 0L;

    while (parcel.dataPosition() < validateObjectHeader) {
      int readHeader = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(readHeader)) {
        case 1:
          idToken = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 2:
          verificationId = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 3:
          timeout = SafeParcelReader.readLong(parcel, readHeader);
          break;
        case 4:
          phoneNumber = SafeParcelReader.createString(parcel, readHeader);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, readHeader);
          break;
      }
    }

    // Throws if the loop overran the end offset, so a malformed parcel fails here instead of
    // yielding a partial object.
    SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    return new PhoneAuthCredential2(idToken, verificationId, timeout, phoneNumber);
  }

  @Override
  public final Object[] newArray(int size) {
    return new PhoneAuthCredential2[size];
  }
}
