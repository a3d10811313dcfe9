/*
 * Obtains a push registration token and reports it to a JSON-RPC endpoint as a register or
 * unregister call. onHandleIntent sets appContext and calls registerWithGcm, which does nothing
 * unless Play services report success. A token stored under the current app version goes straight
 * to registerDevice; otherwise fetchTokenInBackground gets a new token from instanceId on an
 * AsyncTask thread, and handleToken then decides whether to register, unregister or do nothing.
 * Each request's outcome is recorded through AppPrefs.setGcmRegistered.
 */
package com.ixnelin.service.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.c.a_2;
import com.ixnelin.network.ApiCallback;
import com.ixnelin.network.HttpRequester;
import com.ixnelin.data.response.Response;
import com.ixnelin.util.AppPrefs;

import java.io.IOException;

import storage.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GcmStartIntentService extends IntentService {

	/**
	 * Set in registerWithGcm, and created again in fetchToken only if it is still null.
	 */
	a_2 instanceId;
	Context appContext;
	/**
	 * Passed as the single element of the array argument to instanceId.a in fetchToken.
	 */
	String senderId = "YOUR_GCM_SENDER_ID";
	/**
	 * Written on the AsyncTask thread before the new token is saved, then compared with that token
	 * in handleToken.
	 */
	String registrationId;

	public GcmStartIntentService() {
		super("GcmStartIntentService");
	}

	// returns the stored token, or empty if none is stored or it was stored under another app version
	private String getStoredRegistrationId(Context context) {
		final SharedPreferences prefs = AppPrefs.getPreferences(context);
		String savedToken = prefs.getString("registration_id", "");
		if (savedToken.length() <1 ) {
			savedToken = "";
		} else {

			int reg_version;
			// A missing version reads as Integer.MIN_VALUE, so a token saved without one counts as
			// stale; e.g. a token saved under version 5 is dropped once the app is at version 6.
			reg_version = prefs.getInt("appVersion", Integer.MIN_VALUE);

			if (reg_version != AppPrefs.getAppVersion(context)) {
				savedToken = "";
			}

		}
		return savedToken;
	}

	private void registerWithGcm(){
		if (isPlayServicesAvailable()) {
			instanceId = a_2.a(this);
			String savedToken = getStoredRegistrationId(this);

			// Only an empty result triggers a network fetch; a stored token is sent to the server
			// again on every start.
			if (savedToken.length()<1 ) {
				fetchTokenInBackground();
			} else {
				registerDevice(savedToken);
			}
		}
	}

	private void unregisterDevice(String thisToken) {
		// Runs only for a null token, which handleToken passes when the fetch failed; the params
		// then carry an empty string in the token slot.
		if (thisToken == null) {
			JSONObject _params = new JSONObject(); // wrapper for params in jsonrpc
			try {
				_params.put("method", "unregister");
				_params.put("id", 1);
				_params.put("jsonrpc", "2.0");
				JSONArray paramArray = new JSONArray();
				paramArray.put(AppPrefs.getAccountId(this));
				paramArray.put("");
				paramArray.put(Build.MODEL);
				_params.put("params",paramArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String params = _params.toString();
			HttpRequester _client = HttpRequester.getInstance();
			_client.request(null, hotgcmUrl(), params, new Response() {
				@Override
				public void onResult(Object arg0) {
				}
			}, new ApiCallback() {
				@Override
				public void onError(Response response) {
					// Both outcomes clear the registered flag, so a failed unregister also leaves
					// the device marked as unregistered.
					AppPrefs.setGcmRegistered(GcmStartIntentService.this,false);
				}

				@Override
				public void onBitmap(Bitmap bitmap, Object arg1) {}

				@Override
				public int onSuccess(Response arg0) {
					AppPrefs.setGcmRegistered(GcmStartIntentService.this,false);
					return 0;
				}

			});
		}
	}



	private void registerDevice(String angka) {

		// Empty tokens and tokens starting with Error are never sent. Params are ordered account
		// id, token, device model, the same order as the unregister call.
		if (!angka.startsWith("Error") && angka.length()>0) {

			JSONObject _params = new JSONObject(); // wrapper for params in jsonrpc
			try {
				_params.put("method", "register");
				_params.put("id", 1);
				_params.put("jsonrpc", "2.0");
				JSONArray paramArray = new JSONArray();
				paramArray.put(AppPrefs.getAccountId(this));
				paramArray.put(angka);
				paramArray.put(Build.MODEL);
				_params.put("params",paramArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String params = _params.toString();
			HttpRequester _client = HttpRequester.getInstance();
			_client.request(null, hotgcmUrl(), params, new Response() {
				@Override
				public void onResult(Object arg0) {
				}
			}, new ApiCallback() {
				@Override
				public void onError(Response response) {
					AppPrefs.setGcmRegistered(GcmStartIntentService.this,false);
				}

				@Override
				public void onBitmap(Bitmap bitmap, Object arg1) {}

				@Override
				public int onSuccess(Response arg0) {
					// Only a successful register sets the flag to true; an error sets it to false.
					AppPrefs.setGcmRegistered(GcmStartIntentService.this,true);
					return 0;
				}

			});
		}
	}

	// the customer API's address is the setting customerApiBaseUrl, else the operator's server
	private String hotgcmUrl() {
		String base = PreferenceStore.create(this).get("customerApiBaseUrl");
		// The base is joined straight onto the path, so it needs a trailing slash.
		return (base.isEmpty() ? "https://custinfo.carrier.example/" : base) + "api/index.php/hotgcm";
	}

	// check play service availability
	private boolean isPlayServicesAvailable() {
		final int resultCode = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
		// 0 is the success code of GoogleApiAvailability; any other result skips registration
		// entirely.
		return resultCode == 0;
	}

	// back ground task for getting token
	private void fetchTokenInBackground() {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected String fetchToken(Void... params) {
				String myToken = null;

				try {
					// Read before saveRegistrationId so handleToken compares against the previous
					// value rather than the new one.
					registrationId = getStoredRegistrationId(appContext);
					if (instanceId == null) {
						instanceId = a_2.a(appContext);
					}
					myToken = instanceId.a(new String[]{senderId});
					// Saved before the server accepts it, so the next start finds it and sends it
					// again.
					AppPrefs.saveRegistrationId(appContext,myToken);
				} catch (IOException ex) {
					myToken = null;
				}
				return myToken;
			}

			@Override
			protected String doInBackground(Void... params) {
				return fetchToken(params);
			}

			protected void handleToken(String token) {
				if (token == null) {
					unregisterDevice(token);
				} else if (!registrationId.equalsIgnoreCase(token)) {
					registerDevice(token);
				}
			}

			protected void onPostExecute(String token) {
				handleToken(token);
			}
		};

		task.execute(null, null, null);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Must be set before registerWithGcm, because fetchToken reads appContext on the
		// background thread.
		appContext = this;
		registerWithGcm();
	}

}
