/*
 * Holds a user's last sign-in and creation timestamps, built either from a JSON object by fromJson
 * or through the parcel creator, and written to a parcel as two long fields with ids 1 and 2.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default implementation of {@link auth.UserMetadata}.
 *
 */
@SafeParcelable.Class(creator = "DefaultFirebaseUserMetadataCreator")
public final class DefaultUserMetadata implements auth.UserMetadata {

    public static final Parcelable.Creator<DefaultUserMetadata> CREATOR = new UserMetadataCreator();

    @SafeParcelable.Field(id = 1, getter = "getLastSignInTimestamp")
    public long lastSignInTimestamp;

    @SafeParcelable.Field(id = 2, getter = "getCreationTimestamp")
    public long creationTimestamp;

    @SafeParcelable.Constructor
    public DefaultUserMetadata(@SafeParcelable.Param(id = 1) long lastSignInTimestamp,
                 @SafeParcelable.Param(id = 2) long creationTimestamp) {
        this.lastSignInTimestamp = lastSignInTimestamp;
        this.creationTimestamp = creationTimestamp;
    }

    /**
     * Constructs a user metadata object from a JSON object. Returns null if the object is null or
     * a timestamp cannot be read.
     */
    public static DefaultUserMetadata fromJson(JSONObject json) {
        // A null object gives a null result rather than an exception, so callers must check what
        // comes back.
        if (json == null) {
            return null;
        }
        // getLong throws JSONException when a key is missing or its value cannot be read as a
        // number, so if either timestamp fails the whole result is null and no half-filled object
        // is returned.
        try {
            long lastSignInTime = json.getLong("lastSignInTimestamp");
            long creationTimestamp = json.getLong("creationTimestamp");
            return new DefaultUserMetadata(lastSignInTime, creationTimestamp);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader reserves a header and returns its position, which finishObjectHeader
        // uses to write the final length, so every field write must sit between the two calls.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeLong(parcel, 1, this.lastSignInTimestamp);
        SafeParcelWriter.writeLong(parcel, 2, this.creationTimestamp);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    @Override
    public final int describeContents() {
        // Returns 0 because the object holds only two longs and no file descriptors.
        return 0;
    }
}
