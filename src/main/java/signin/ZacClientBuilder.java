/*
 * buildClient casts the options to zac and then runs throw null, which raises a
 * NullPointerException. No client is ever returned. A non-null options object of another type
 * fails first with a ClassCastException.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.zac;

/**
 * Client builder that does not build a client; it always throws.
 */
public final class ZacClientBuilder
    extends Api.AbstractClientBuilder {

  @Override
  public final Api.Client buildClient(
      Context context,
      Looper looper,
      ClientSettings clientSettings,
      Object options,
      GoogleApiClient.ConnectionCallbacks connectionCallbacks,
      GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
    zac clientOptions = (zac) options; // may be null
    throw null;
  }
}
