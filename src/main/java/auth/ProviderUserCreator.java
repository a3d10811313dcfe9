/*
 * Decodes a UserProfileChangeRequest from a safe-parcel. It reads two strings (ids 2 and 3) and
 * two booleans (ids 4 and 5), and skips any other id, including 1. Absent strings stay null and
 * absent flags stay false. The four values go to the constructor in id order.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Parcelable.Creator for {@link UserProfileChangeRequest}.
 */
public final class ProviderUserCreator
    implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int start = SafeParcelReader.validateObjectHeader(parcel);
    String displayName = null;
    String photoUri = null;
    boolean firstFlag = false;
    boolean secondFlag = false;
    // The loop ends at the object's end offset from validateObjectHeader, not at the parcel's end.
    while (parcel.dataPosition() < start) {
      int readHeader = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(readHeader)) {
        case 2:
          displayName = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 3:
          photoUri = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 4:
          firstFlag = SafeParcelReader.readBoolean(parcel, readHeader);
          break;
        case 5:
          secondFlag = SafeParcelReader.readBoolean(parcel, readHeader);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, readHeader);
          break;
      }
    }
    // Throws a parse error if the reads passed the declared end offset.
    SafeParcelReader.ensureAtEnd(parcel, start);
    return new UserProfileChangeRequest(displayName, photoUri, firstFlag, secondFlag);
  }

  @Override
  public final Object[] newArray(int size) {
    return new UserProfileChangeRequest[size];
  }
}
