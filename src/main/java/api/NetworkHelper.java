package api;

import android.net.NetworkInfo;
import android.telephony.CellInfo;
import com.welvador.nvcore.bean.NeighbourInfo;
import java.net.InetAddress;
import java.util.List;

/**
 * The network readings that SdkNetworkHelper offers to the SDK.
 */
public interface NetworkHelper {
    String getNetworkSubTypeWhenDataOnSim2();
    String getBand3(int networkId, String networkName, Integer channel);
    String getBandForRakuten(Integer channel);
    String getBandForIxnelin(Integer eutranCellId, int length);
    String getNetworkTypeWhenConnectedToWifi();
    String getNetworkTypeWhenGpsDisabled(String networkType);
    String getNetworkTypeWhenDataOnSim2(String networkType, boolean isWiFi);
    String[] getNetworkTypeForFeedback();
    String getGlobalNetworkType();
    String getNetworkTypeFromHiddenApi();
    String getNetworkTypeHiddenApiForWifi();
    Integer getFreqFromWifiScanResult();
    Boolean isDualSimReady();
    boolean isDualSimLollipop();
    boolean isWifiOnAndConnected();
    Integer getFrequency2();
    Boolean getNetworkRoaming();
    String getNetworkSubType();
    String[] getSimNetworkType();
    String getNetworkTypeByCellInfo();
    boolean isNetworkConnected();
    String[] getNetworkTypeByTelephonyManager();
    String[] getNetworkTypeForDualSim2();
    List<NeighbourInfo> getNeighbourCellsFor3G(List<CellInfo> neighbourCellList, List<NeighbourInfo> cellInfoModels);
    List<NeighbourInfo> getNeighbourCellInfo3G();
    List<NeighbourInfo> getNeighbourCellsFor2G(List<CellInfo> neighbourCellList, List<NeighbourInfo> cellInfoModels);
    List<NeighbourInfo> getNeighbourCellInfo2G();
    String getNetworkSubTypeName(String networkSubType, Integer networkTypeHidden);
    String getDataNetworkType();
    String getNetworkTypeAndroid10(Integer networkType);
    NetworkInfo getNetworkInfo();
    String[] getNetworkTypeStringNameInternal(Integer networkType);
    CellInfo getRegisteredCellInfo(String operatorName);
    Integer getVoiceNetworkTypeHiddenApi();
    String getWifiBand();
    int getLocationMode();
    boolean isLocationEnabled3();
    Integer getNetworkTypeByCellInfoAndroid102(Integer mcc, Integer mnc, String networkName);
    String getNetworkConnectivityType();
    String getSimConnectivityType(String simSlot);
    boolean isBandAllowed2(String networkType, String simOperator, Integer channel);
    List<NeighbourInfo> getNeighbourCellInfoLte(Integer servingPccId, Integer servingMNC);
    String getOperatorNameForDataSubId2();
    Integer parseMccInRoaming();
    Integer parseMncInRoaming();
    String getIpV6Address(String ipAddress);
    boolean isValidMobileAddress(String displayName, InetAddress inetAddress);
    String getValidIpAddress2(boolean isIpv4, String displayName, InetAddress inetAddress);
    String getLocalIpForPassive(boolean isIpv4);
    int getPsc2(String simOperator);
}
