/*
 * Asks a backend for the speed test server nearest the device and applies the answer as the
 * process-wide test host. fetchNearestServer gathers network parameters, hands them to
 * requestServer and records the elapsed time. requestServer builds the endpoint URL, picks
 * coordinates from a live fix or from values stored earlier, and returns the trimmed raw response.
 * saveNearestServer then parses that response, writes the server's coordinates to the preference
 * keys loadLocation reads on the next request, and sets the static host fields of
 * SpeedTestManager, falling back to setHttpServerGlobally when the response is null or empty.
 */
package app.speedtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.activetest.holder.NearestServerHolder;
import com.welvador.activetest.holder.TestHistory;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.config.ClientConfigProvider;
import com.welvador.passivesdk.db.ServerConfigStore;
import com.welvador.passivesdk.location.LocationTracker;
import com.welvador.passivesdk.settings.AppSettings;

import app.device.DeviceInfoCollector;
import app.device.SdkLogger;

import app.network.SdkNetworkHelper;
import app.network.SdkNetworkParamHelper;

import speedtest.SpeedTestApi;
import speedtest.SpeedTestManager;
import speedtest.SpeedTestManager2;

import java.net.SocketTimeoutException;
import speedtest.ErrorLogger;

public final class NearestServerFetcher {

    /**
     * Lazily created by getInstance; the context given on the first call is kept for the life of
     * the process, and later contexts are ignored.
     */
    public static NearestServerFetcher instance = null;
    public Context context = null;
    /**
     * Set as a side effect of requestServer or loadLocation, then passed as text to the server
     * request.
     */
    public String latitude = null;
    public String longitude = null;
    public String logTag = NearestServerFetcher.class.getSimpleName();

    public NearestServerFetcher(Context context) {
        this.context = context;
    }

    public static NearestServerFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new NearestServerFetcher(context);
        }

        return instance;
    }

    /**
     * Requests the nearest speed test server and records how long the request took.
     */
    public final String fetchNearestServer() {
        String response = null;
        // Timing starts before the network lookup, so the saved duration covers parameter
        // collection as well as the request.
        Long startTime = System.currentTimeMillis();
        try {
            String networkType = null;
            SdkActiveLogging.i("SpeedTest", "going for catch nearest server");
            // A failed network type lookup is logged and leaves networkType null rather than
            // aborting the fetch.
            try {
                networkType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
            }catch (Exception e){
                SdkLogger.logError("b", "Exception: getNetWorkType() :"+e.getMessage());
            }catch (Error e){
                SdkLogger.logError("b", "Error: getNetWorkType() :"+e.getMessage());
            }
            SdkNetworkParamHolder networkParamInfo = new DeviceInfoCollector(context).getNetworkParams2(networkType);

            response = requestServer(networkParamInfo);

        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", e.getMessage());
        } finally {
            if (startTime != null) {
                long endTime = System.currentTimeMillis();
                long totalTime = endTime - startTime;
                saveFetchTime(totalTime);
            }
        }
        return response;
    }

    /**
     * Stores how long fetching the nearest server took.
     */
    public final void saveFetchTime(long totalTime) {
        // Shares this preference file with saveNearestServerFrom; commit writes synchronously, so
        // the value is on disk when this returns.
        SharedPreferences sharedPreferences = context.getSharedPreferences("UE_DETAILS_PREFERENCE",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("nearestServerFetchTime", totalTime);
        editor.commit();
    }

    public final String requestServer(SdkNetworkParamHolder networkParams) {
        String response = null;

        try {
            SpeedTestApi speedtestApi;

            Location location = LocationTracker.getInstance(context).getLocation();

            // Without network parameters, the cell id, MNC and MCC are sent as null.
            String mcc = null, mnc = null, sector = null;
            if (networkParams != null) {
                sector = String.valueOf(networkParams.getCellId());
                mnc = String.valueOf(networkParams.getMnc());
                mcc = String.valueOf(networkParams.getMcc());
            }
            // The network type sent comes from SpeedTestManager2, not from the lookup in
            // fetchNearestServer.
            String networkType = SpeedTestManager2.getInstance(context).networkType;
            String networkExtraInfo = null;
            // On WiFi the extra info is the literal WiFi, matched case-insensitively; otherwise it
            // comes from the network param helper.
            if (networkType != null && networkType.equalsIgnoreCase("WiFi")) {
                networkExtraInfo = "WiFi";
            } else {
                networkExtraInfo = SdkNetworkParamHelper.getInstance(context).getNetworkExtraInfo();
            }

            AppSettings appSettings = AppSettings.getInstance(context);
            String selfURl="";
            // For packages that pass the isPackageNameNv check, the stored upload base URL is
            // preferred, with the alternate server base URL used when it is empty; other packages
            // always use the alternate URL.
            if (SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                selfURl = ServerConfigStore.getInstance(context).getUploadBaseUrl2();
                if (TextUtils.isEmpty(selfURl))
                    selfURl = SdkAppHelper.getInstance(context).getAlternateServerBaseUrl();
            } else {
                selfURl = SdkAppHelper.getInstance(context).getAlternateServerBaseUrl();
            }

            // The fixed endpoint path is appended to whichever base was chosen, so an empty base
            // sends just the path.
            selfURl += "/rest/speedServer/getSpeedTestServer";

            // A live fix wins and marks the source as Location; without one, loadLocation fills
            // latitude and longitude from stored values or zeros.
            if (location != null) {
                saveNearestServerFrom("Location");

                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
            } else {
                loadLocation(networkParams);
            }

            // Creates the shared SpeedTestApi once and reuses it for later requests.
            if (SpeedTestApi.speedTestApi == null) {
                SpeedTestApi.speedTestApi = new SpeedTestApi(context);
            }
            speedtestApi = SpeedTestApi.speedTestApi;
            response = speedtestApi.getNearestHttpServer2(selfURl, latitude, longitude, sector, mnc, mcc, networkExtraInfo, networkType);

            if (response != null)
                response = response.trim();

        } catch (SocketTimeoutException socketTimeout) {
            SdkActiveLogging.e("SpeedTest", socketTimeout.getMessage());
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", e.getMessage());
        }
        return response;
    }

    /**
     * Stored coordinates are kept only when both exist, network parameters and their type are
     * present, and the type is not LTE. Otherwise latitude and longitude become the string 0. For
     * example, on LTE with coordinates stored, they are discarded and the source is recorded as
     * Cell ID, while a null network type records Location.
     */
    public final void loadLocation(SdkNetworkParamHolder networkParams) {
        SharedPreferences locationSharedPreferences = context.getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE);
        latitude = locationSharedPreferences.getString("key_previous_lat", null);
        longitude = locationSharedPreferences.getString("key_previous_long", null);
        if (latitude != null && longitude != null && networkParams != null && networkParams.getNetworkType() != null && !networkParams.getNetworkType().equalsIgnoreCase("LTE")) {
            saveNearestServerFrom("Location");
        } else {
            latitude = String.valueOf(0);
            longitude = String.valueOf(0);
            if (networkParams != null && networkParams.getNetworkType() != null && networkParams.getNetworkType().equalsIgnoreCase("LTE"))
                saveNearestServerFrom("Cell ID");
            else
                saveNearestServerFrom("Location");
        }
    }

    public final void saveNearestServerFrom(String from) {
        // Records which input chose the server, Location or Cell ID, in the same file as the fetch
        // time.
        SharedPreferences ueDetailPreferences = context.getSharedPreferences("UE_DETAILS_PREFERENCE", Context.MODE_PRIVATE);

        SharedPreferences.Editor ueEditor = ueDetailPreferences.edit();
        ueEditor.putString("nearestServerFrom", from);
        ueEditor.commit();
    }

    /**
     * A null or empty response applies the stored or default HTTP server. A non-empty response
     * without ip, host URL, location or coordinates leaves the current hosts unchanged.
     */
    public final void saveNearestServer(String response, TestHistory testHistory) {
        if (response != null && !response.isEmpty()) {
            NearestServerHolder nearestServer = new Gson().fromJson(response, NearestServerHolder.class);
            if (nearestServer != null && nearestServer.getIp() != null && nearestServer.getHostUrl() != null) {
                SdkActiveLogging.d("SpeedTest", "nearestServer: " + nearestServer);
                if (nearestServer.getIp() != null && nearestServer.getLocation() != null
                        && nearestServer.getLatitude() != null && nearestServer.getLongitude() != null) {
                    // The ip field must hold host and port separated by a colon; for srv:8080, ip
                    // is srv and port is 8080.
                    String ip = nearestServer.getIp().split(":")[0];
                    String port = nearestServer.getIp().split(":")[1];
                    Double previousLat = nearestServer.getLatitude();
                    Double previousLong = nearestServer.getLongitude();

                    // Stored as strings under the keys loadLocation reads back, so the next
                    // request without a live fix reuses this server's coordinates when not on LTE.
                    String latitude = String.valueOf(previousLat);
                    String longitude = String.valueOf(previousLong);

                    SharedPreferences locationPreferences = context.getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor locationEditor = locationPreferences.edit();
                    locationEditor.putString("key_previous_lat", latitude);
                    locationEditor.putString("key_previous_long", longitude);
                    locationEditor.commit();
                    // The same coordinates also go, as floats, into a separate preference file.
                    setServerLatLongInPreferences(nearestServer.getLatitude().floatValue(), nearestServer.getLongitude().floatValue());
                    // testHistory is dereferenced only on this path, so it must be non-null
                    // whenever the response carries full server data.
                    testHistory.setServerlatitude(nearestServer.getLatitude());
                    testHistory.setServerlongitude(nearestServer.getLongitude());

                    String location = nearestServer.getLocation();

                    // host keeps the port, secondaryHost is the bare ip, and fallbackHost takes
                    // the server's location text.
                    SpeedTestManager.host = ip + ":" + port;
                    SpeedTestManager.secondaryHost = ip;
                    SpeedTestManager.fallbackHost = location;
                    SharedPreferences speedtestPrefs = context.getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor speedEditors = speedtestPrefs.edit();
                    speedEditors.putString("nearestServerIp", ip);
                    speedEditors.commit();
                }
            }
        } else {
            // if the response is empty, apply the default server as nearest server
            setHttpServerGlobally();
        }
    }

    private void setServerLatLongInPreferences(Float latitude, Float longitude) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("latlongPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putFloat("lattitude", latitude);
            editor.putFloat("longitude", longitude);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder(" Exception in setServerLatLongInPreferences"), logTag);
        }
    }

    /**
     * <p>
     * Applies the stored (or default) HTTP server as the current speed test server
     * </p>
     */
    public final void setHttpServerGlobally() {
        try {
            SharedPreferences preferences = context.getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE);
            // The stored HTTP value, or the client configuration default, is read as
            // comma-separated fields: the first is the host and the second is appended as the
            // port, so srv,80 gives host srv:80 and secondaryHost srv.
            String httphost = preferences.getString("HTTP", ClientConfigProvider.getClientConfiguration().getDefaultHttpServer());
            SpeedTestManager.host = getFallbackHost(httphost) + ":" + httphost.split(",")[1];
            SpeedTestManager.secondaryHost = httphost.split(",")[0];
            String location = httphost.split(",")[0];
            String countryname = httphost.split(",")[1];
            // fallbackHost is set to a fixed literal, whatever the stored value holds.
            SpeedTestManager.fallbackHost = "Kanagawa-ken Yokohama-sh";
        } catch (Exception e) {
            SdkActiveLogging.e(logTag, " Exception in setHttpServerGlobally");
        }
    }

    /**
     * Returns the text before the first comma, or the whole string when there is none.
     */
    public final String getFallbackHost(String httphost) {
        String[] str = httphost.split(",");
        // get host name from  http server
        return str[0];
    }

}
