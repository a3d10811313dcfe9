package auth;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import org.json.JSONObject;

/**
 * Abstract parcelable type whose subclasses supply a factor ID, a UID, a display name, an
 * enrollment timestamp and a JSON form. Only the two ID accessors are marked non-null.
 */
public abstract class MultiFactorInfo extends AbstractSafeParcelable {

    public abstract JSONObject toJson();

    @NonNull
    public abstract String getFactorId();

    @NonNull
    public abstract String getUid();

    public abstract String getDisplayName();

    public abstract long getEnrollmentTimestamp();
 }
