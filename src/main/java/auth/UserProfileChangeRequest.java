/*
 * A profile update request holding a display name, a photo URL and two removal flags, written as
 * safe-parcel fields 2 to 5 with id 1 reserved. The constructor also derives a Uri from the URL;
 * that Uri lives only in memory and is not written to the parcel.
 */
package auth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@SafeParcelable.Class(creator = "UserProfileChangeRequestCreator")
@SafeParcelable.Reserved({1})
public final class UserProfileChangeRequest extends AbstractSafeParcelable {

  @NonNull
  public static final Parcelable.Creator<UserProfileChangeRequest> CREATOR = new ProviderUserCreator();

  @SafeParcelable.Field(getter = "getDisplayName", id = 2)
  public String displayName;

  @SafeParcelable.Field(getter = "getPhotoUrl", id = 3)
  public String photoUrl;

  @SafeParcelable.Field(getter = "shouldRemoveDisplayName", id = 4)
  public boolean removeDisplayName;

  @SafeParcelable.Field(getter = "shouldRemovePhotoUri", id = 5)
  public boolean removePhotoUri;

  // Derived from photoUrl in the constructor and never parcelled. Any instance rebuilt through the
  // constructor gets it recomputed from the URL string.
  public Uri photoUri;

  @SafeParcelable.Constructor
  public UserProfileChangeRequest(@SafeParcelable.Param(id = 2) String displayName,
      @SafeParcelable.Param(id = 3) String photoUrl,
      @SafeParcelable.Param(id = 4) boolean removeDisplayName,
      @SafeParcelable.Param(id = 5) boolean removePhotoUri) {
    this.displayName = displayName;
    this.photoUrl = photoUrl;
    this.removeDisplayName = removeDisplayName;
    this.removePhotoUri = removePhotoUri;
    // A null or empty URL gives a null Uri, so "" yields null, while any non-empty text is parsed
    // by Uri.parse without validation.
    this.photoUri = TextUtils.isEmpty(photoUrl) ? null : Uri.parse(photoUrl);
  }

  @Override
  public final void writeToParcel(@NonNull Parcel dest, int flags) {
    // finishObjectHeader needs this start offset to store the object's total length after the
    // fields are written.
    int beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 2, displayName, false);
    SafeParcelWriter.writeString(dest, 3, photoUrl, false);
    // Both flags are always written, so a reader gets an explicit false rather than a missing
    // field when a flag is unset.
    SafeParcelWriter.writeBoolean(dest, 4, removeDisplayName);
    SafeParcelWriter.writeBoolean(dest, 5, removePhotoUri);
    SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader);
  }
}
