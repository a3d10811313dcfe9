/*
 * Rebuilds an ActionCodeSettings from a safe-parcel, reading the ten field ids that
 * ActionCodeSettings.writeToParcel writes. Each field starts at null, false or 0 and keeps that
 * value when its id is absent. Ids are read in whatever order they appear, and unknown ids are
 * skipped. All values then go to the ten-argument constructor.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ActionCodeSettingsCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // validateObjectHeader returns the parcel offset where this object ends, so the loop stops
    // there and not at the end of the whole parcel.
    int header = SafeParcelReader.validateObjectHeader(parcel);
    String url = null;
    String iosBundle = null;
    String iosAppStoreId = null;
    String androidPackageName = null;
    boolean androidInstallApp = false;
    String androidMinimumVersion = null;
    boolean canHandleCodeInApp = false;
    String localeHeader = null;
    int requestType = 0;
    String dynamicLinkDomain = null;
    while (parcel.dataPosition() < header) {
      int readHeader = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(readHeader)) {
        case 1:
          url = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 2:
          iosBundle = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 3:
          iosAppStoreId = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 4:
          androidPackageName = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 5:
          androidInstallApp = SafeParcelReader.readBoolean(parcel, readHeader);
          break;
        case 6:
          androidMinimumVersion = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 7:
          canHandleCodeInApp = SafeParcelReader.readBoolean(parcel, readHeader);
          break;
        case 8:
          localeHeader = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 9:
          requestType = SafeParcelReader.readInt(parcel, readHeader);
          break;
        case 10:
          dynamicLinkDomain = SafeParcelReader.createString(parcel, readHeader);
          break;
        // Skipping an unknown id moves past its declared length, so an extra field from a writer
        // with more ids does not shift the reads that follow.
        default:
          SafeParcelReader.skipUnknownField(parcel, readHeader);
          break;
      }
    }
    // Fails with a parse error if the reads ended past the declared end offset.
    SafeParcelReader.ensureAtEnd(parcel, header);
    // Uses the all-fields constructor rather than the Builder one, so localeHeader, requestType
    // and iosAppStoreId survive the round trip.
    return new ActionCodeSettings(url, iosBundle, iosAppStoreId, androidPackageName,
        androidInstallApp, androidMinimumVersion, canHandleCodeInApp, localeHeader, requestType,
        dynamicLinkDomain);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ActionCodeSettings[size];
  }
}
