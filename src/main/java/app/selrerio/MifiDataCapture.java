/*
 * Reads engineering data from a MiFi router reached through the Wi-Fi DHCP gateway, and later
 * turns the stored reply into a MifiParams object. On the fetch path, fetchMifiData builds the
 * gateway URL and starts MifiDataFetchTask. That task follows the redirect, requests the engineer
 * XML in the background, and on success calls storeMifiData, which saves the raw reply in
 * preferences and writes an "LTE_MIFI" capture record. On the read path, convertToMifiParams loads
 * that saved reply, parseMifiDeviceData maps it from XML through JSON onto MifiDeviceDataHolder,
 * and captureMifiParams with setMifiParams split its comma lists into fields. Failures are logged
 * and swallowed, giving null or leaving fields unset.
 */
package app.selrerio;

import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiManager;

import asynctask.CoroutineTask;

import com.google.gson.Gson;
import com.welvador.passivesdk.capture.XmlJsonConverter;
import com.welvador.passivesdk.capture.PassiveDataCapture;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.capture.ServerApiClient;
import com.welvador.passivesdk.capture.CaptureController;
import com.welvador.passivesdk.csv.PassiveDataRecord;
import com.welvador.passivesdk.location.LocationTracker;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.ixnelin.holders.MifiDeviceDataHolder;
import com.welvador.ixnelin.holders.MifiParams;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONObject;
import speedtest.ErrorLogger;

public final class MifiDataCapture {
    /**
     * Static singleton and context shared by every instance; appContext is set by the first
     * getInstance call and overwritten by each MifiDataFetchTask constructor, and is the context
     * used for the server calls, the file write and the preference read.
     */
    public static MifiDataCapture instance;
    public static Context appContext;
    public Context context;

    public MifiDataCapture(Context context) {
        this.context = context;
    }

    /**
     * Splits the engineer section's frequency, cell and signal strings on commas, copies login and
     * timeout only when present, and lets setMifiParams fill the rest; it returns null only when
     * something throws.
     */
    public static MifiParams captureMifiParams(MifiDeviceDataHolder mifiDeviceDataHolder) {
        try {
            MifiParams mifiParams = new MifiParams();
            // Each array is null when the engineer section or its string is missing; String.split
            // drops trailing empty parts, so "a,b,," gives two elements and then fails the exact
            // length check in setMifiParams.
            String[] frequencyInfo = (mifiDeviceDataHolder.getEngineer() == null || mifiDeviceDataHolder.getEngineer().getFrequencyInfo() == null) ? null : mifiDeviceDataHolder.getEngineer().getFrequencyInfo().split(",");
            String[] cellInfo = (mifiDeviceDataHolder.getEngineer() == null || mifiDeviceDataHolder.getEngineer().getCellInfo() == null) ? null : mifiDeviceDataHolder.getEngineer().getCellInfo().split(",");
            String[] signalInfo = (mifiDeviceDataHolder.getEngineer() == null || mifiDeviceDataHolder.getEngineer().getSignalInfo() == null) ? null : mifiDeviceDataHolder.getEngineer().getSignalInfo().split(",");
            if (mifiDeviceDataHolder.getEngineer() != null && mifiDeviceDataHolder.getEngineer().getLogin() != null) {
                mifiParams.setLogin(mifiDeviceDataHolder.getEngineer().getLogin());
            }
            if (mifiDeviceDataHolder.getEngineer() != null && mifiDeviceDataHolder.getEngineer().getTimeout() != null) {
                mifiParams.setTimeout(mifiDeviceDataHolder.getEngineer().getTimeout());
            }
            setMifiParams(cellInfo, frequencyInfo, signalInfo, mifiParams);
            return mifiParams;
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in captureMifiParams() : "), "a");
            return null;
        }
    }

    /**
     * Each group is applied only when its array has exactly the expected count (signal 4, cell 4,
     * frequency 8); any other count leaves that group's fields unset without an error.
     */
    public static void setMifiParams(String[] cellInfo, String[] frequencyInfo, String[] signalInfo, MifiParams mifiParams) {
        try {
            if (signalInfo != null && signalInfo.length == 4) {
                // Unit suffixes are stripped textually, e.g. "-95dBm" becomes "-95" and "-10dB"
                // becomes "-10"; values without the suffix pass through unchanged.
                String rsrp = signalInfo[0].replace("dBm", "");
                String rsrq = signalInfo[1].replace("dB", "");
                String sinr = signalInfo[2].replace("dB", "");
                String rssi = signalInfo[3].replace("dB", "");
                mifiParams.setRsrp(rsrp);
                mifiParams.setRsrq(rsrq);
                mifiParams.setSinr(sinr);
                mifiParams.setRssi(rssi);
            }
            if (cellInfo != null && cellInfo.length == 4) {
                String plmn = cellInfo[0];
                String cellId = cellInfo[1];
                String pci = cellInfo[2];
                String ecgi = cellInfo[3];
                mifiParams.setPlmn(plmn);
                mifiParams.setCellId(cellId);
                mifiParams.setPci(pci);
                mifiParams.setEcgi(ecgi);
            }
            if (frequencyInfo != null && frequencyInfo.length == 8) {
                String ulFrequency = frequencyInfo[0];
                String ulBandwidth = frequencyInfo[1];
                String ulEarfcn = frequencyInfo[2];
                String dlFrequency = frequencyInfo[3];
                String dlBandwidth = frequencyInfo[4];
                String dlEarfcn = frequencyInfo[5];
                String band = frequencyInfo[6];
                String operationMode = frequencyInfo[7];
                mifiParams.setUlFrequency(ulFrequency);
                mifiParams.setUlBandWidth(ulBandwidth);
                mifiParams.setUlEARFCN(ulEarfcn);
                mifiParams.setDlFrequency(dlFrequency);
                mifiParams.setDlBandwidth(dlBandwidth);
                mifiParams.setDlEARFCN(dlEarfcn);
                mifiParams.setBand_mifi(band);
                mifiParams.setOperationMode(operationMode);
            }
            // Device type is set even when no group matched, as long as nothing above threw.
            mifiParams.setDeviceType("Mifi");
            // The cell id must be a decimal int: "12345" parses, but hex or blank text makes
            // Integer.valueOf throw, which is caught below, so CGI and eNodeB stay unset while the
            // fields set earlier remain.
            if (mifiParams.getCellId() != null) {
                mifiParams.setCgiMifi(SdkAppHelper.manipulateCgiAndEnodeBid(Integer.valueOf(mifiParams.getCellId()), "CGI"));
                mifiParams.seteNodeBMifi(SdkAppHelper.manipulateCgiAndEnodeBid(Integer.valueOf(mifiParams.getCellId()), "EnodeB"));
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setMifiParams() : "), "a");
        }
    }

    /**
     * Lazy singleton: only the first caller's context is kept, and later contexts are ignored.
     */
    public static MifiDataCapture getInstance(Context context) {
        if (instance == null) {
            appContext = context;
            instance = new MifiDataCapture(context);
        }
        return instance;
    }

    /**
     * The XML is converted to a JSONObject, re-serialized to text and mapped by Gson; a conversion
     * or mapping failure is logged and yields null.
     */
    public final MifiDeviceDataHolder parseMifiDeviceData(String s) {
        MifiDeviceDataHolder mifiDeviceDataHolder;
        try {
            JSONObject jsonObject = XmlJsonConverter.convertXmlToJson(s);
            mifiDeviceDataHolder = new Gson().fromJson(jsonObject.toString(), MifiDeviceDataHolder.class);
            com.welvador.passivesdk.service.SdkLogger.debug("a", "MifiDeviceDataHolder: JSON Mifi" + mifiDeviceDataHolder.toString());
            return mifiDeviceDataHolder;
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("MifiDeviceDataHolder: JSON exception "), "a");
            mifiDeviceDataHolder = null;
        }
        return mifiDeviceDataHolder;
    }

    /**
     * Logs every header, then stops at the first name containing "location" in any case; a name
     * such as "Content-Location" also ends the loop, and the value returned is always that of
     * "Location", which may then be null.
     */
    public final String getLocationHeader(Response response) {
        try {
            Headers headers = response.headers();
            com.welvador.passivesdk.service.SdkLogger.debug("a", "All headers are : " + headers);
            for (String name : headers.names()) {
                try {
                    com.welvador.passivesdk.service.SdkLogger.debug("a", "Header name is : " + name + ", Value is : " + headers.get(name));
                } catch (Exception e) {
                    com.welvador.passivesdk.service.SdkLogger.error("a", "Exception in getHeader(), reading header : " + e.getMessage());
                }
                if (name.toLowerCase().contains("location")) {
                    return headers.get("Location");
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getHeader() : "), "a");
        }
        return null;
    }

    /**
     * The raw reply is saved to preferences before anything else, so it stays stored even if the
     * location lookup, capture or file write below throws; convertToMifiParams reads it back from
     * there.
     */
    public final void storeMifiData(String response, String source) {
        try {
            com.welvador.passivesdk.service.SdkLogger.info("a", "Handling Mifi data");
            PassivePreferences.getInstance(context).setMiFiResponse(response);
            Location location = LocationTracker.getInstance(context).getLocation();
            PassiveDataRecord passiveDataRecord = PassiveDataCapture.capturePassiveData2(context, Long.valueOf(System.currentTimeMillis()), "LTE_MIFI", location, source, null);
            CaptureController fileStorage = CaptureController.getInstance();
            // Writes through the static appContext, not this instance's context field.
            fileStorage.writeDataIntoFile2(appContext, "LTE_MIFI", source, passiveDataRecord);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setMifiData() : "), "a");
        }
    }

    public final void fetchMifiData(String source) {
        try {
            String gatewayUrl = "http://" + getWifiGatewayIp();
            // The empty parameter array is not read by doInBackground, which uses the fields set
            // in the constructor.
            new MifiDataFetchTask(gatewayUrl, source).executeSerially(new String[0]);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getMifiData() : "), "a");
        }
    }

    /**
     * Inner class, so each task holds its outer MifiDataCapture; its constructor copies that outer
     * context into the static appContext before any request is made.
     */
    public final class MifiDataFetchTask extends CoroutineTask {
        public String url;
        public String source;

        public MifiDataFetchTask(String url, String source) {
            MifiDataCapture.appContext = context;
            this.url = url;
            this.source = source;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            String response;
            try {
                // The gateway URL is first resolved through getResponseFrom302Url, then the
                // engineer XML path is appended with the current epoch milliseconds as the "_"
                // query value, so every request URL differs.
                String requestUrl = ServerApiClient.getInstance(MifiDataCapture.appContext).getResponseFrom302Url(url) + "/mark_engineer.w.xml?_=" + System.currentTimeMillis();
                response = ServerApiClient.getInstance(MifiDataCapture.appContext).getMifiData(requestUrl);
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in CaptureMifiDataFromMifiDevice() : "), "a");
                response = null;
            }
            return response;
        }

        @Override
        public final void onPostExecute(Object result) {
            // A null result, from any failure in doInBackground, stores nothing and keeps the
            // previously saved reply.
            String response = (String) result;
            if (response != null) {
                try {
                    storeMifiData(response, source);
                    com.welvador.passivesdk.service.SdkLogger.debug("a", "CaptureMifiDataFromMifiDevice, checkMifi : " + response);
                } catch (Exception e) {
                    ErrorLogger.logException(e, new StringBuilder("Exception in CaptureMifiDataFromMifiDevice() onPostExecute() : "), "a");
                }
            }
        }
    }

    /**
     * Rebuilds parameters from the last reply saved by storeMifiData; it returns null when nothing
     * is saved, parsing fails or capture fails.
     */
    public final MifiParams convertToMifiParams() {
        MifiParams mifiParams;
        MifiDeviceDataHolder mifiDeviceDataHolder;
        try {
            String miFiResponse = PassivePreferences.getInstance(appContext).getMiFiResponse();
            com.welvador.passivesdk.service.SdkLogger.debug("a", "convertMifiDatatoPojo: xmlString : " + miFiResponse);
            // The assignment inside the condition runs only when a reply exists, because ||
            // short-circuits on null.
            if (miFiResponse == null || (mifiDeviceDataHolder = parseMifiDeviceData(miFiResponse)) == null) {
                mifiParams = null;
            } else {
                mifiParams = captureMifiParams(mifiDeviceDataHolder);
            }
            if (mifiParams != null) {
                com.welvador.passivesdk.service.SdkLogger.debug("a", "convertMifiDatatoPojo: mifidata : " + mifiParams.toString());
            }
            return mifiParams;
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in convertMifiDatatoPojo() : "), "a");
        }
        return null;
    }

    /**
     * "wifi" is the Wi-Fi system service name; the result stays null when there is no manager, no
     * DHCP info or an exception.
     */
    public final String getWifiGatewayIp() {
        String gatewayIp = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
            if (!(wifiManager == null || wifiManager.getDhcpInfo() == null)) {
                int gateway = wifiManager.getDhcpInfo().gateway;
                // the DHCP gateway is stored as a little-endian int
                gatewayIp = InetAddress.getByAddress(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(gateway).array()).getHostAddress();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getWifiGatewayIp() : "), "a");
        }
        return gatewayIp;
    }
}
