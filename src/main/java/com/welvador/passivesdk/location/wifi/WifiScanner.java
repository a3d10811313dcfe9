/*
 * Gathers Wi-Fi details for the connected access point: SSID, BSSID, link speed, RSSI, frequency,
 * channel, local IP address and a signal-difference value exposed as distance. scanWifiData2 fills
 * these fields from the current connection and the cached scan results, and the getters return
 * whatever the latest call left there, so it must run before they carry data. getWifiScanList
 * serialises up to ten scan results to JSON, while getLocalIpAddress and whichIpAddress pick and
 * classify interface addresses. A single shared instance is created lazily by getInstance.
 */
package com.welvador.passivesdk.location.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.google.gson.Gson;
import com.welvador.nvcore.bean.WifiScanHolder;
import com.welvador.nvcore.bean.WifiScanList;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.passivesdk.settings.SettingsConstants;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WifiScanner implements SettingsConstants {
    /**
     * Overwritten on every getInstance call, while wifiManager is taken once from the context
     * stored when the instance was first built.
     */
    private static  Context	appContext;
    private static String		TAG					= "a";

    private String				bssid;							/* MAC address of the access point				*/
    private String				ipAddress;						/* IP address 									*/
    private int				scanCount;						/* Number of completed scans					*/
    private String				ssid;							/* Service Set Identifier, i.e. the name of 	the access point    */
    private Integer			linkSpeed			= 0;		/* Link speed in Mbits/second					*/
    private int				rssi;							/* RSSI in dBm 									*/
    private int				frequency;						/* Frequency of the access point if known		*/
    private Double				distance;
    private int				channel;
    private WifiManager		wifiManager;
    /**
     * Bonus added to the stronger level when two neighbour levels differ by 0 to 16 dB, indexed by
     * that difference; gaps above 16 are handled before indexing, so index 16 is the last one
     * read.
     */
    private double[]			signalWeights		= { 3.0, 2.6, 2.2, 1.8, 1.5, 1.25, 1.0, 0.85, 0.7, 0.55, 0.4, 0.35, 0.3, 0.25, 0.2, 0.15, 0.1 };

    private static WifiScanner	instance;

    private WifiScanner()
    {

        // Relies on getInstance having stored appContext before calling this constructor.
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);

    }

    public static WifiScanner getInstance(Context context)
    {
        appContext = context;

        if (instance == null)
        {
            instance = new WifiScanner();
        }
        return instance;
    }

    /**
     * Strips one pair of double quotes only when both the first and last characters are quotes, so
     * "Home" in quotes becomes Home while a string with only a leading quote comes back unchanged.
     * An empty string makes substring throw, which is caught and the input returned.
     */
    private String trimQuotes(String s)
    {
        try
        {
            int len = s.length();
            if (s.substring(0, 1).equals("\""))
            {
                if (s.substring(len - 1, len).equals("\""))
                {
                    return s.substring(1, len - 1);
                }
            }
            else
            {
                return s;
            }
        }
        catch (Exception e)
        {
            SdkLogger.error(TAG, "Exception: trimString() :" + e.getMessage());
        }
        return s;
    }

    public int getFrequency()
    {

        return frequency;
    }
    public String getWifiScanList()
    {
        try
        {
            // startScan only requests a new scan; getScanResults returns the results the system
            // already holds, so this list may come from an earlier scan.
            WifiManager wifi_service = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);

            if (wifi_service != null)
            {
                wifi_service.startScan();
                Gson gson = new Gson();
                WifiScanList wifiresultList = new WifiScanList();
                List<ScanResult> wifiList = wifi_service.getScanResults();
                if (wifiList != null)
                {
                    // Caps output at the first ten entries, in the order the system returns them.
                    int maxSize = (wifiList.size() < 10) ? wifiList.size() : 10;
                    for (int i = 0; i < wifiList.size() && i < maxSize; i++)
                    {
                        WifiScanHolder wifiHolder = new WifiScanHolder();
                        wifiHolder.setSsid(wifiList.get(i).SSID);
                        wifiHolder.setBssid(wifiList.get(i).BSSID);
                        wifiHolder.setCapabilities(wifiList.get(i).capabilities);
                        wifiHolder.setLevel(wifiList.get(i).level);
                        wifiHolder.setFrequency(wifiList.get(i).frequency);
                        wifiHolder.setTimestamp(wifiList.get(i).timestamp);
                        wifiresultList.getWifiScanHolderList().add(wifiHolder);
                    }
                    String wifiJson = gson.toJson(wifiresultList);
                    if (wifiJson != null)
                    {
                        // Every comma in the JSON, including those between fields and inside
                        // SSIDs, becomes an underscore: {"a":1,"b":2} turns into {"a":1_"b":2}.
                        return wifiJson.replace(",", "_");
                    }

                }
                else
                {
                    SdkLogger.info(TAG, "getWifiScanList: No WIFI network available");
                }
            }
        }
        catch (Exception e)
        {
            SdkLogger.error(TAG, "Exception: getWifiScanList() :" + e.getMessage());
        }
        // Null when the Wi-Fi service or the scan list is missing, or on any exception; an empty
        // scan list still yields JSON for an empty holder list.
        return null;
    }

    public static String whichIpAddress(String str)
    {
        try
        {
            Pattern VALID_IPV4_ADDRESS = Pattern.compile("(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])", Pattern.CASE_INSENSITIVE);
            Pattern VALID_IPV6_ADDRESS = Pattern.compile("([0-9a-f]{1,4}:){7}([0-9a-f]){1,4}", Pattern.CASE_INSENSITIVE);
            Pattern VALID_HOSTNAME_ADDRESS = Pattern.compile("^((?!-)[A-Za-z0-9-]{1,63}(?<!-)\\.)+[A-Za-z]{2,6}$");
            Matcher m1 = VALID_IPV4_ADDRESS.matcher(str);
            Matcher m2 = VALID_IPV6_ADDRESS.matcher(str);
            Matcher m3 = VALID_HOSTNAME_ADDRESS.matcher(str);
            if (m1.matches()) return "ipv4";
            else if (m2.matches()) return "ipv6";
            else if (m3.matches()) return "domain";
        }
        catch (Exception e)
        {
            SdkLogger.error(TAG, "Exception in whichIpAddress : " + e.getMessage());
        }
        return "ipv6comp";
    }

    /**
     * Returns false when there is no Wi-Fi manager, no connected BSSID or no SSID, or on any
     * exception, leaving fields set earlier in the call in place; otherwise true. whichType only
     * chooses the interface family for the IP lookup on newer Android versions.
     */
    public boolean scanWifiData2(String whichType)
    {
        try
        {
            Double	obtainedLstep	= 0.0;

            Double	curvedLstep	= 0.0;

            if(wifiManager==null)
                return false;


            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo.getBSSID() == null)
            {
                return false;
            }
            List<ScanResult> scanResults = wifiManager.getScanResults();

            // On API levels above 23 with location off, the SSID comes from SdkAppHelper instead
            // of WifiInfo.
            if (android.os.Build.VERSION.SDK_INT > 23 && !SdkAppHelper.getInstance(appContext).isGpsEnabled(appContext))
            {
                ssid = SdkAppHelper.getInstance(appContext).getSsidWhenGpsDisabled(wifiManager);
            }
            else
            {
                ssid = wifiInfo.getSSID();
            }
            if (ssid == null)
            {
                return false;
            }

            // remove quotes if any
            ssid = trimQuotes(ssid);
            bssid = wifiInfo.getBSSID();
            if (bssid == null)
            {
                return false;
            }

            // remove quotes if any
            bssid = trimQuotes(bssid);
            linkSpeed = wifiInfo.getLinkSpeed(); // Link speed in Mbps

            for (ScanResult result : scanResults)
            {
                // BSSID and SSID must both match, ignoring case; if no scan result matches,
                // obtainedLstep stays 0.0 and frequency keeps its value from an earlier call, or 0
                // on the first.
                if (bssid.equalsIgnoreCase(result.BSSID) && ssid.equalsIgnoreCase(result.SSID))
                {
                    obtainedLstep = result.level + 0.0;
                    frequency = result.frequency;

                    try
                    {
                        // 2484 is tested first because the 2.4 GHz formula would give (2484 -
                        // 2412) / 5 + 1 = 15. Examples: 2437 gives 6, and 5180 gives (5180 - 5170)
                        // / 5 + 34 = 36; frequencies outside both bands give -1.
                        if (frequency == 2484)
                        {
                            channel = 14;
                        }
                        else if (frequency >= 2412 && frequency <= 2484)
                        {
                            channel = (int) ((frequency - 2412) / 5) + 1;
                        }
                        else if (frequency >= 5170 && frequency <= 5825)
                        {
                            channel = (int) ((frequency - 5170) / 5) + 34;
                        }
                        else
                        {
                            channel = -1;
                        }

                    }
                    catch (Exception e)
                    {
                        SdkLogger.error(TAG, "Exception: getChannelFromFrequency() :" + e.getMessage());
                        channel = -1;
                    }
                    linkSpeed = wifiInfo.getLinkSpeed(); // Link speed in Mbps
                    rssi = wifiInfo.getRssi(); // Received Signal Strength Indicator in dBm

                    // On API levels above 22 the IPv4 address is read from the network interfaces,
                    // and an empty string means none was found.
                    if (android.os.Build.VERSION.SDK_INT > 22)
                    {
                        ipAddress = getLocalIpAddress(whichType, true, false);

                    }
                    else
                    {
                        int ip = wifiManager.getConnectionInfo().getIpAddress();
                        // WifiInfo packs the IPv4 address with its first octet in the lowest byte,
                        // so little-endian order restores it: 0x0A01A8C0 becomes bytes C0 A8 01
                        // 0A, that is 192.168.1.10.
                        byte[] raw = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(ip).array();
                        InetAddress address = InetAddress.getByAddress(raw);
                        ipAddress = address.getHostAddress();

                    }

                }
            } // Connected AP

            // combine the levels of other access points within 10 MHz of the connected one
            for (ScanResult neighbor : scanResults)
            {

                // Neighbours are any other BSSIDs, whatever their SSID, within 10 MHz of the
                // connected frequency: with 2437 the window is 2427 to 2447, two 2.4 GHz channels
                // either side.
                if (!bssid.equalsIgnoreCase(neighbor.BSSID) && neighbor.frequency >= (frequency - 10) && neighbor.frequency <= (frequency + 10))
                {
                    // The first neighbour found seeds the running level, with no bonus added.
                    if (curvedLstep == 0)
                    {
                        curvedLstep = neighbor.level + 0.0;
                        continue;
                    }
                    // The gap is truncated toward zero before abs. Example: start at -70, then -72
                    // gives gap 2 and -70 + 2.2 = -67.8; then -80 gives (int) 12.2 = 12 and -67.8
                    // + 0.3 = -67.5.
                    int dbm = Math.abs((int) (curvedLstep - neighbor.level));
                    if (dbm > 16)
                    {
                        curvedLstep = Math.max(curvedLstep, neighbor.level);
                        continue;
                    }
                    curvedLstep = Math.max(curvedLstep, neighbor.level) + signalWeights[dbm];
                }

            } // neighboring AP

            // Both levels are rounded to two decimals before the difference below.
            obtainedLstep = Math.round(obtainedLstep * 100.0) / 100.0;
            curvedLstep = Math.round(curvedLstep * 100.0) / 100.0;
            // Connected level minus combined neighbour level, truncated toward zero: -55 and
            // -68.75 give 13. Distance is 0 when the connected AP or a neighbour was not found.
            int dBM = (int) (obtainedLstep - curvedLstep);
            distance = (obtainedLstep == 0 || curvedLstep == 0) ? 0 : (double) dBM;

            // Requests a fresh scan so a later call's getScanResults can reflect it; scanCount
            // counts calls that reach this point.
            wifiManager.startScan();
            scanCount++;
            return true;
        }
        catch (Exception e)
        {
            SdkLogger.error(TAG, "Exception: scanWifiData() :" + e.getMessage());
        }
        return false;
    }
    public int getChannel()
    {
        return channel;
    }

    public String getBssid()
    {
        return bssid;
    }

    /**
     * Considers interfaces whose names contain wlan when networkType is "gateway" or "WiFi"
     * (ignoring case), or rmnet or ccmni otherwise, and that also contain "0", e.g. wlan0. The
     * first such interface with addresses decides the result when ipV4 or compressed is true; for
     * a full IPv6 with no match the loop moves on. Returns "" when nothing qualifies or on any
     * exception.
     */
    public String getLocalIpAddress(String networkType, boolean ipV4, boolean compressed)
    {
        List<String> ipList = new ArrayList<String>();
        try
        {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
            {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                String searchKey1 = "wlan";
                String searchKey2 = "wlan";
                if ("gateway".equalsIgnoreCase(networkType) || "WiFi".equalsIgnoreCase(networkType))
                {
                    searchKey1 = "wlan";
                    searchKey2 = "wlan";
                }
                else
                {
                    searchKey1 = "rmnet";
                    searchKey2 = "ccmni";
                }
                if (enumIpAddr.hasMoreElements() && (intf.getName().contains(searchKey1) || intf.getName().contains(searchKey2)))
                {
                    if (intf.getName().contains("0"))
                    {
                        String ipv4 = "";
                        String ipv6C = "";
                        String ipv6 = "";
                        while (enumIpAddr.hasMoreElements())
                        {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            String retval = inetAddress.getHostAddress();
                            // A '%' marks a scoped IPv6 address such as fe80::1%wlan0; the scope
                            // suffix is dropped before classifying and storing.
                            int last = retval.lastIndexOf('%');
                            if (last > 0)
                            {
                                String type = whichIpAddress(retval.substring(0, last));
                                if (type.equalsIgnoreCase("ipv6"))
                                {
                                    ipv6 = retval.substring(0, last);
                                }
                                // Needs the stripped address to have at least six characters; a
                                // shorter one makes substring throw, and the catch then returns
                                // "".
                                if (type.equalsIgnoreCase("ipv6comp") && retval.substring(0, last).substring(0, 6).contains("::"))
                                {
                                    ipv6C = retval.substring(0, last);
                                }
                                ipList.add(retval.substring(0, last));
                            }
                            else
                            {
                                String type = whichIpAddress(retval);
                                if (type.equalsIgnoreCase("ipv4"))
                                {
                                    ipv4 = retval;
                                }
                                ipList.add(retval);
                            }
                        }
                        if (ipV4)
                        {
                            return ipv4;
                        }
                        else
                        {
                            if (!compressed)
                            {
                                if ("".equals(ipv6))
                                {
                                    for (int i = 0; i < ipList.size(); i++)
                                    {
                                        if (ipList.get(i).substring(0, 6).indexOf(':') == 4 && ipList.get(i).substring(0, 6).indexOf("::") != 4)
                                        {
                                            return ipList.get(i);
                                        }
                                    }
                                }
                                else
                                {
                                    return ipv6;
                                }
                            }
                            else
                            {
                                return ipv6C;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            SdkLogger.error(TAG, "Exception in getIpAddressInMarshMellow() :" + ex.getMessage());
        }
        return "";
    }

    public String getIpAddress2()
    {
        return ipAddress;
    }

    public Integer getLinkSpeed()
    {
        return linkSpeed;
    }

    public int getRssi()
    {
        return rssi;
    }

    public String getSsid()
    {
        return ssid;
    }

    /**
     * Null until scanWifiData2 first gets past its early returns; 0.0 when the connected or the
     * combined neighbour level was not found.
     */
    public Double getDistance()
    {
        return distance;
    }

}
