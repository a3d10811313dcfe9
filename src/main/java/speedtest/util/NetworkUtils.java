/*
 * Collects network helpers for a speed test: the Wi-Fi channel and connected access point, the
 * local IPv4 address, reverse geocoding of a location, the app's version name, and statistics over
 * measured samples. The statistics methods are static and share one pattern: cleanAndSortDoubles
 * or cleanAndSortIntegers first removes nulls from the caller's list and sorts it in place, and
 * the result is then read from that same list, so the caller sees its list changed. The instance
 * methods use the Context held by the shared instance from getInstance. Several methods catch
 * failures and return a fallback such as null, an empty string or zero instead of throwing.
 */
package speedtest.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.network.SdkNetworkHelper;

import com.welvador.callback.SdkActiveLogging;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;
import speedtest.ErrorLogger;

public final class NetworkUtils {
    public static NetworkUtils instance;
    public String TAG = NetworkUtils.class.getSimpleName();
    public Context context;

    public NetworkUtils(Context context) {
        this.context = context;
    }

    /**
     * The instance is created lazily, and whichever Context the first caller passes is kept for
     * all later calls; Contexts passed afterwards are ignored.
     */
    public static NetworkUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkUtils(context);
        }
        return instance;
    }

    /**
     * Maps a Wi-Fi centre frequency in MHz to its channel in 5 MHz steps: 2437 gives
     * (2437-2412)/5+1 = 6, and 5180 gives (5180-5170)/5+34 = 36. 2484 is checked first because the
     * 2.4 GHz formula would give 72/5+1 = 15 instead of 14. Integer division truncates off-grid
     * values, so 2414 still gives 1, and anything outside both bands returns -1.
     */
    public static int frequencyToChannel(int freq) {
        if (freq == 2484) {
            return 14;
        } else if (freq >= 2412 && freq <= 2484) {
            return (freq - 2412) / 5 + 1;
        } else if (freq >= 5170 && freq <= 5825) {
            return (freq - 5170) / 5 + 34;
        } else {
            return -1;
        }
    }

    public final ScanResult getConnectedScanResult() {
        ScanResult connectedScanResult = null;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        // startScan only requests a scan; getScanResults, called right after, returns the results
        // the system already holds, which may come from an earlier scan.
        wifiManager.startScan();
        List<ScanResult> scanResults = wifiManager.getScanResults();
        String connectedBssid = SdkNetworkHelper.getInstance(context).getCurrentBssid(wifiManager);
        if (connectedBssid == null) {
            return null;
        }
        // Quotes are removed so the BSSID can equal a scan entry's BSSID. The comparison ignores
        // case, and if no entry matches, the method returns null.
        connectedBssid = connectedBssid.replace("\"", "");
        for (ScanResult scanResult : scanResults) {
            if (connectedBssid.equalsIgnoreCase(scanResult.BSSID)) {
                connectedScanResult = scanResult;
                break;
            }
        }
        return connectedScanResult;
    }

    /**
     * Arithmetic mean that leaves NaN entries out of both the sum and the count, so [2.0, null,
     * 4.0, NaN] gives 6.0 / 2 = 3.0. A null or empty list returns null, but if no number is left
     * to count, the division is 0.0 / 0 and the result is NaN.
     */
    public static Double averageOfDoubles(List<Double> valueList) {
        if (valueList != null && valueList.size() > 0) {
            Double value = 0.0;
            Double sum = 0.0;
            valueList = cleanAndSortDoubles(valueList);
            int count = 0;
            for (Double elem : valueList) {
                if (!Double.isNaN(elem)) {
                    sum = sum + elem;
                    count += 1;
                }
            }
            value = sum / (double) count;
            return value;
        } else {
            return null;
        }
    }

    /**
     * After the in-place sort, the last element is the largest. Double ordering places NaN above
     * every number, so a list holding NaN returns NaN. Returns null for a null or empty list, and
     * also when every entry was null.
     */
    public static Double lastDouble(List<Double> valueList) {
        valueList = cleanAndSortDoubles(valueList);
        if (valueList != null && !valueList.isEmpty()) {
            return valueList.get(valueList.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Returns the smallest value after cleaning and sorting, or null when the list is null or has
     * no non-null entry.
     */
    public static Double firstDouble(List<Double> valueList) {
        valueList = cleanAndSortDoubles(valueList);
        if (valueList != null && !valueList.isEmpty()) {
            return valueList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Integer mean of the non-null values, truncated toward zero: [3, null, 4] gives 7 / 2 = 3,
     * and [-3, -4] gives -7 / 2 = -3. Returns null when the list is null, empty or all nulls. A
     * sum beyond Integer.MAX_VALUE wraps around before the division.
     */
    public static Integer averageOfIntegers(List<Integer> valueList) {
        if (valueList != null && valueList.size() > 0) {
            Integer sum = 0;
            valueList = cleanAndSortIntegers(valueList);
            if (valueList.isEmpty())
                return null;
            for (Integer elem : valueList) {
                if (elem != null)
                    sum = sum + elem;
            }
            SdkActiveLogging.d("AverageValue", "Normal : " + sum / valueList.size());
            return sum / valueList.size();
        } else {
            return null;
        }
    }

    /**
     * Returns the largest non-null value after sorting, or null when none remains.
     */
    public static Integer lastInteger(List<Integer> valueList) {
        valueList = cleanAndSortIntegers(valueList);
        if (valueList != null && !valueList.isEmpty()) {
            return valueList.get(valueList.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Returns the smallest non-null value after sorting, or null when none remains.
     */
    public static Integer firstInteger(List<Integer> valueList) {
        valueList = cleanAndSortIntegers(valueList);
        if (valueList != null && !valueList.isEmpty()) {
            return valueList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Sample standard deviation around a mean the caller supplies, dividing by count - 1 over the
     * non-null entries: {2.0, 4.0} with average 3.0 gives sqrt((1 + 1) / 1) ≈ 1.414. An empty
     * array or fewer than two non-null entries yields 0.0. The array must not be null, and average
     * must be non-null whenever any entry is non-null, because it is unboxed in the subtraction.
     */
    public static Double standardDeviation(Double[] valueList, Double average) {
        Double standardDeviation = 0.0;
        if (valueList.length > 0) {
            Double sum = 0.0;
            int count = 0;
            for (int i = 0; i < valueList.length; i++) {
                if (valueList[i] != null) {
                    sum += Math.pow(valueList[i] - average, 2);
                    count += 1;
                }
            }
            if (count > 1)
                standardDeviation = Math.sqrt(sum / (count - 1));
        }
        return standardDeviation;
    }

    /**
     * Removes every null from the caller's list and sorts it ascending in place, then returns the
     * same list object, so the list must be modifiable. A null or empty list is returned
     * untouched.
     */
    public static List<Double> cleanAndSortDoubles(List<Double> valueList) {
        if (valueList != null && !valueList.isEmpty()) {
            valueList.removeAll(Collections.singleton(null));
            Collections.sort(valueList);
        }
        return valueList;
    }

    /**
     * Averages decibel readings as linear power: each value v becomes 10^(v/10), the powers are
     * averaged and converted back with 10 * log10, and the result is cast to int, which truncates
     * toward zero. For [-60, -70], (1e-6 + 1e-7) / 2 = 5.5e-7, which gives -62.6 and so -62,
     * louder than the plain mean of -65. Any exception is logged and null is returned.
     */
    public static Integer logarithmicAverage(List<Integer> valueList) {
        Integer average = null;
        try {
            if (valueList != null && valueList.size() > 0) {
                valueList = cleanAndSortIntegers(valueList);
                double sum = 0;
                for (Integer elem : valueList) {
                    if (elem != null) {
                        double decibel = elem / 10.0;
                        sum += Math.pow(10, decibel);
                    }
                }
                // The divisor is the size after nulls were removed. If every entry was null, it is
                // 0, the NaN that results is cast to int, and the method returns 0.
                int averageValue = valueList.size();
                double averagePower = sum / averageValue;
                double averageDecibel = 10 * (Math.log10(averagePower));
                average = (int) averageDecibel;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in calculateLogarithmicAverageFromList : "), "SpeedTest");
        }
        return average;
    }

    /**
     * Integer counterpart of cleanAndSortDoubles, with the same in-place removal of nulls and
     * ascending sort.
     */
    public static List<Integer> cleanAndSortIntegers(List<Integer> valueList) {
        if (valueList != null && !valueList.isEmpty()) {
            valueList.removeAll(Collections.singleton(null));
            Collections.sort(valueList);
        }
        return valueList;
    }

    /**
     * Walks every interface and each of its addresses in enumeration order and returns the first
     * non-loopback IPv4 address, whatever interface it is on. Returns null if none is found or if
     * an Exception or Error is thrown; exceptions go to the error logger, and errors are logged by
     * message only.
     */
    public final String getIPv4Address() {
        try {
            for (Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces(); networkInterfaceEnumeration.hasMoreElements(); ) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                for (Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses(); inetAddressEnumeration.hasMoreElements(); ) {
                    InetAddress inetAddress = inetAddressEnumeration.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        String IPv4 = inetAddress.getHostAddress();
                        SdkActiveLogging.d(TAG, "getIpv4OnPieAndAbove: IPv4 : " + IPv4);
                        return IPv4;
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getIPv4AndIPv6Address : "), TAG);
        } catch (Error e) {
            SdkActiveLogging.e(TAG, "Error in getIPv4AndIPv6Address : " + e.getMessage());
        }
        return null;
    }

    /**
     * Considers only interfaces whose text, up to the first ']', contains "wlan" and also a '0' or
     * a '4'. It returns the first non-loopback address there that passes the dotted IPv4 check, so
     * IPv6 addresses on the same interface are skipped. Unlike getIPv4Address, it returns an empty
     * string instead of null when nothing matches or an exception is swallowed.
     */
    public final String getWlanIpv4Address() {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(intf.getInetAddresses())) {
                    String interfaceValue = intf.toString().split("]")[0];
                    if (!inetAddress.isLoopbackAddress() && interfaceValue != null && interfaceValue.contains("wlan")) {
                        if (interfaceValue.contains("0") || interfaceValue.contains("4")) {
                            String ipv4 = inetAddress.getHostAddress().toUpperCase();
                            if (InetAddressUtils.isIPv4Address(ipv4)) {
                                if (ipv4 == null || ipv4.isEmpty()) {
                                    return null;
                                } else {
                                    return ipv4;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Reverse-geocodes with the Context passed in, not the held one, and uses only the first
     * result. A non-empty first address line is returned as it is; otherwise the sub-locality,
     * locality, admin area and country are joined, each followed by a comma except the country, so
     * a locality and country alone give "Locality,Country" and a locality alone gives "Locality,".
     * Returns an empty string when location is null, no geocoder is present, no result comes back
     * or any exception occurs.
     */
    public final String getAddressFromLocation(Context context, Location location) {
        String address = "";
        try {
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                Geocoder geoCoder = new Geocoder(context);
                boolean isPresent = Geocoder.isPresent();
                StringBuilder sb = new StringBuilder();
                sb.append("getAddressFromLocation: Is Device support Geocoder : ").append(isPresent);
                SdkActiveLogging.d("SpeedTest", sb.toString());
                if (Geocoder.isPresent()) {
                    List<Address> addressList = geoCoder.getFromLocation(latitude, longitude, 1);
                    for (Address obj : addressList) {
                        String addressLine0 = obj.getAddressLine(0);
                        String locality = obj.getLocality();
                        String adminArea = obj.getAdminArea();
                        String countryName = obj.getCountryName();
                        String subLocality = obj.getSubLocality();
                        if (!TextUtils.isEmpty(addressLine0))
                            address = addressLine0;
                        else {
                            if (!TextUtils.isEmpty(subLocality))
                                address += subLocality + ",";
                            if (!TextUtils.isEmpty(locality))
                                address += locality + ",";
                            if (!TextUtils.isEmpty(adminArea))
                                address += adminArea + ",";
                            if (!TextUtils.isEmpty(countryName))
                                address += countryName;
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return address;
    }

    /**
     * Reads versionName from this package's PackageInfo. If the lookup throws, the identical
     * lookup is tried once more, and if that also throws, the empty string is returned.
     */
    public final String getAppVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception exception) {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception ignored) {

            }
        }
        return versionName;
    }
}
