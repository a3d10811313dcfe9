package auth;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Marker interface for safe-parcelable auth types.
 */
public interface AuthParcelable extends SafeParcelable {}
