package server;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.welvador.passivesdk.PassiveSdkTestSupport;

/** The replacement server for each test, with the customer API setting (customerApiBaseUrl) pointed at it. */
public final class CustomerApiServer extends PassiveSdkTestSupport.SdkServer {
  @Override
  protected void before() throws Throwable {
    super.before();
    ApplicationProvider.getApplicationContext()
        .getSharedPreferences(preferences.PreferenceStore.NAME, Context.MODE_PRIVATE).edit()
        .putString("customerApiBaseUrl", server.baseUrl() + "/").commit();
  }
}
