package auth;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Parcelable holder of auth credential extras. */
public abstract class AuthCredentialExtras extends AbstractSafeParcelable {}
