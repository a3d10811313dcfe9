/*
 * Rebuilds a PhoneAuthCredential from a safe-parcel. createFromParcel reads tagged fields up to
 * the end offset given by the object header, keeps the last value seen for each known id and skips
 * any other id, then checks the position and calls the constructor. newArray supplies typed arrays
 * for the Parcelable machinery.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AuthCredentialCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    // The returned value is the parcel offset where this object's fields end, and it bounds the
    // loop below.
    int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
    String idToken = null;
    String verificationId = null;
    String phoneNumber = null;
    // Fields absent from the parcel keep these defaults, so a parcel with no field 5 yields false.
    boolean isAutoCreate = false;
    String temporaryProof = null;

    while (parcel.dataPosition() < validateObjectHeader) {
      int readHeader = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(readHeader)) {
        case 1:
          idToken = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 2:
          verificationId = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 4:
          phoneNumber = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 5:
          isAutoCreate = SafeParcelReader.readBoolean(parcel, readHeader);
          break;
        case 6:
          temporaryProof = SafeParcelReader.createString(parcel, readHeader);
          break;
        // Id 3 and any id above 6 land here, and skipping by the header's size keeps the position
        // aligned for the next field.
        default:
          SafeParcelReader.skipUnknownField(parcel, readHeader);
          break;
      }
    }

    SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    return new PhoneAuthCredential(idToken, verificationId, phoneNumber, isAutoCreate, temporaryProof);
  }

  @Override
  public final Object[] newArray(int size) {
    return new PhoneAuthCredential[size];
  }
}
