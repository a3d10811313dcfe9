package auth;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * Base type for parcelable auth requests.
 */
public abstract class AuthRequestBase extends AbstractSafeParcelable {
  /** Submits the given request and returns the pending {@link Result}. */
  @NonNull
  public abstract Task<Result> submitRequest(@NonNull AuthRequest authRequest);
  /**
   * Returns the list of {@link MultiFactorInfo} entries.
   */
  @NonNull
  public abstract List<MultiFactorInfo> getEnrolledFactors();
  /**
   * Returns the credential extras.
   */
  @NonNull
  public abstract AuthCredentialExtras getExtras();
}
