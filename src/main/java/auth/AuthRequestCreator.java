/*
 * Decodes an AuthRequestData from a safe-parcel. It reads six string fields and one nested
 * parcelable by field id, and skips any other id. Fields whose ids never appear stay null. Once
 * the object's end offset is reached, the values go to the constructor in id order from 1 to 7.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.firebase_auth_api.zzags;

/** Parcelable.Creator for {@link AuthRequestData}. */
public final class AuthRequestCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int header = SafeParcelReader.validateObjectHeader(parcel);
    String firstName = null;
    String lastName = null;
    String displayName = null;
    zzags idTokenRequestParams = null;
    String type = null;
    String clientRequestId = null;
    String userIpAddress = null;
    // Stops at the end offset returned by validateObjectHeader, so bytes after this object in the
    // same parcel are left unread.
    while (parcel.dataPosition() < header) {
      int readHeader = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(readHeader)) {
        case 1:
          firstName = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 2:
          lastName = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 3:
          displayName = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 4:
          // The nested object is decoded through zzags.CREATOR within the length given in its
          // header; it remains null if id 4 is missing.
          idTokenRequestParams =
              SafeParcelReader.createParcelable(parcel, readHeader, zzags.CREATOR);
          break;
        case 5:
          type = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 6:
          clientRequestId = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 7:
          userIpAddress = SafeParcelReader.createString(parcel, readHeader);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, readHeader);
          break;
      }
    }
    // Throws a parse error if decoding ran beyond the object's declared end.
    SafeParcelReader.ensureAtEnd(parcel, header);
    return new AuthRequestData(
        firstName, lastName, displayName, idTokenRequestParams, type, clientRequestId, userIpAddress);
  }

  @Override
  public final Object[] newArray(int size) {
    return new AuthRequestData[size];
  }
}
