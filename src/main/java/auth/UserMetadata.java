/*
 * Marker interface that only makes its implementers SafeParcelable and adds no methods of its own.
 */
package auth;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public interface UserMetadata extends SafeParcelable {

}
