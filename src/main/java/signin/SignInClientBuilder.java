/*
 * Creates the SignInClientImpl for an API client. The options object is cast but not passed on.
 * The impl instead gets the client settings, a bundle that SignInClientImpl builds from those same
 * settings, and both connection callbacks.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.SignInOptions;
import com.google.android.gms.signin.internal.SignInClientImpl;

/**
 * Builds {@link SignInClientImpl} clients.
 */
public final class SignInClientBuilder
    extends com.google.android.gms.common.api.Api.AbstractClientBuilder {

  @Override
  public final Api.Client buildClient(
      Context context,
      Looper looper,
      ClientSettings clientSettings,
      Object options,
      GoogleApiClient.ConnectionCallbacks connectionCallbacks,
      GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
    // A null options value casts without error, but any other type would throw ClassCastException
    // here.
    SignInOptions signInOptions = (SignInOptions) options; // May be null
    // The bundle is derived from clientSettings by SignInClientImpl, so both arguments come from
    // the same settings.
    return new SignInClientImpl(
        context,
        looper,
        true,
        clientSettings,
        SignInClientImpl.createBundleFromClientSettings(clientSettings),
        connectionCallbacks,
        onConnectionFailedListener);
  }
}
