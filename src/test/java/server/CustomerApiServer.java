package server;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/** Starts the replacement server for each test and points the customer API setting (customerApiBaseUrl) at it. */
public final class CustomerApiServer extends ExternalResource {
  private final TemporaryFolder folder = new TemporaryFolder();
  public ReplacementServer server;

  @Override
  protected void before() throws Throwable {
    folder.create();
    server = ReplacementServer.start(folder.getRoot());
    ApplicationProvider.getApplicationContext()
        .getSharedPreferences(preferences.PreferenceStore.NAME, Context.MODE_PRIVATE).edit()
        .putString("customerApiBaseUrl", server.baseUrl() + "/").commit();
  }

  @Override
  protected void after() {
    server.stop();
    folder.delete();
  }
}
