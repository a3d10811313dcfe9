/*
 * Collects cellular and IP details for the device's data connection, decides the network type for
 * two SIM slots, and records connection changes. A lazily created singleton holds the Context that
 * every method passes to other singletons such as DualSimChecker, SignalThresholds and the SIM
 * signal monitors. setNetworkConnectionChangeStatus and resetNetworkCallBackData build NetworkData
 * records from the APN, the IPv4 and IPv6 addresses and the SIM slot status, and save them through
 * DualSimChecker. registerNetworkCallback sets the static callbackActive flag, and
 * resetNetworkCallBackData clears it. The cell lookups keep registered cells from the
 * TelephonyManager list and match them by area code or by MCC/MNC. The KPI methods choose LTE, 3G
 * or 2G from signal thresholds or, when no signal data exists, from cell identifiers, and most
 * methods log their own exceptions and return null, false or an unchanged object.
 */
package app.network.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvador.nvcore.android10.commonsim.model.NetworkData;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimSignalParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimSignalParameters;

import app.device.NetworkStateManager;
import app.device.SdkLogger;
import network.NetworkHelper;
import app.lte.signal.PrimarySimSignalMonitor;
import app.network.SdkNetworkHelper;
import app.network.SdkNetworkParamHelper;
import app.signal.SecondarySimSignalMonitor;
import sim.DualSimChecker;
import threshold.SignalThresholds;
import speedtest.ErrorLogger;

import java.io.File;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The static instance and the static callbackActive flag are shared, so an object built directly
 * with the constructor still shares callbackActive with the singleton.
 */
public final class NetworkInfoCollector implements NetworkHelper
{
    /**
     * Tag for logs
     * */
    public String tag = NetworkInfoCollector.class.getSimpleName();

    /**
     * Object of Context class
     * */
    public Context context;

    /**
     * Single instance of class
     * */
    public static NetworkInfoCollector instance;

    public long lastCaptureTime = 0L;

    /**
     * To check whether callback is active or not
     * */
    public static boolean callbackActive;

    /**
     * Constructor of class
     * */
    public NetworkInfoCollector(Context context)
    {
        // Keeps the given Context, which later calls such as DualSimChecker.getInstance(context)
        // and SignalThresholds.getInstance(context) receive.
        this.context = context;
    }

    /**
     * Method to provide instance of class
     * */
    public static NetworkInfoCollector getInstance(Context context)
    {
        // The object is created only on the first call, so a Context passed on any later call is
        // ignored and the first caller's Context stays in the static field.
        if (instance == null)
        {
            instance = new NetworkInfoCollector(context);
        }
        return instance;
    }

    /**
     * Method to get Network type and sub type; NONE for both when the lookup fails
     * */
    @SuppressLint("MissingPermission")
    public String[] getNetworkTypes(TelephonyManager tm)
    {
        try
        {
            // The raw TelephonyManager type code is turned into a two-element name array by
            // SdkNetworkHelper; the fallback below has the same two-element shape, so callers can
            // index both slots in either case.
            int dataNetType = tm.getNetworkType();
            return SdkNetworkHelper.getInstance(context).getNetworkTypeStringNameInternal(dataNetType);
        }
        catch (Exception exception)
        {
            // Both Exception and Error are caught, so even a linkage failure in the telephony call
            // ends in the NONE pair instead of propagating.
            ErrorLogger.logException(exception, new StringBuilder("Exception: getNetworkTypeByTelephonyManager() :"), tag);
        }
        catch(Error error)
        {
            ErrorLogger.logException(error, new StringBuilder("Error: getNetworkTypeByTelephonyManager() :"), tag);
        }
        // Reached only after a caught failure; a successful lookup returns inside the try.
        return new String[]{"NONE", "NONE"};
    }

    /**
     * Method to check valid subscription id
     * */
    public boolean isValidSubscriptionId(Integer subscriptionId)
    {
        try
        {
            // A null id and SubscriptionManager.INVALID_SUBSCRIPTION_ID (-1) are rejected, while
            // any other integer, including other negatives, is accepted. Example: 1 gives true,
            // while null and -1 give false.
            if ((subscriptionId != null) && (subscriptionId != SubscriptionManager.INVALID_SUBSCRIPTION_ID)) {
                return true;
            }
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception in isValidSubscriptionId : "), tag);
        }
        return false;
    }

    /**
     * Method to convert CG ID (Cell Global ID) to Cell ID (Cell)
     *
     * @param CGI
     * */
    public Integer convertCgiToCellId(Integer CGI)
    {
        Integer CellId = null;
        try
        {
            // A null CGI skips the conversion, so null is returned.
            if (CGI != null)
            {
                String cgiStr = Integer.toHexString(CGI);
                // Only the last four hex digits, the low 16 bits of the CGI, are kept. Example:
                // 0x1A2B3C4D gives "1a2b3c4d", then "3c4d", which is 15437. A negative CGI also
                // gives eight hex digits, so the same low 16 bits come out. A CGI below 0x1000 has
                // fewer than four hex digits, and all of them are kept.
                CellId = Integer.parseInt(cgiStr.substring(Math.max(0, cgiStr.length() - 4), cgiStr.length()), 16);
            }
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception: convertCGItoCellidin3g() :"), tag);
        }
        return CellId;
    }

    /**
     * Method to get EARFCN through Hidden API
     *
     * @param LAC
     * @param tm
     * */
    @SuppressLint("NewApi")
    public Integer getEarfcnFromHiddenApi(Integer LAC, TelephonyManager tm)
    {
        try
        {
            // Reflection looks up the public getAllCellInfo method by name and invokes it on the
            // given manager; any failure, including one thrown inside the invoked method, is
            // logged and gives null.
            Class c = Class.forName(TelephonyManager.class.getName());
            Method m = c.getMethod("getAllCellInfo");
            m.setAccessible(true);// allow access through reflection
            List<CellInfo> cellInfoListHiddenApi = (List<CellInfo>)m.invoke(tm);
            // The list goes to getEarfcnFromCellInfo, which does all the matching against LAC.
            return getEarfcnFromCellInfo(LAC, cellInfoListHiddenApi);
        }
        catch(Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception: getEarfcnFromCellInfoHiddenAPI()"), tag);
        }
        catch(Error error)
        {
            ErrorLogger.logException(error, new StringBuilder("Error: getEarfcnFromCellInfoHiddenAPI()"), tag);
        }
        return null;
    }

    /**
     * Method to get EARFCN from Cell Info list
     *
     * @param LAC
     * @param cellInfoList
     * */
    @SuppressLint("NewApi")
    public Integer getEarfcnFromCellInfo(Integer LAC, List<CellInfo> cellInfoList)
    {
        // A null list skips the loop, and null is returned.
        if(cellInfoList != null)
        {
            try
            {
                for
                (
                    int rps = 0;
                    rps < cellInfoList.size();
                    rps++
                )
                {
                    CellInfo cellInfo = cellInfoList.get(rps);
                    // Only registered cells are considered, and of those only LTE cells; every
                    // other cell type is passed over.
                    if(cellInfo.isRegistered())
                    {
                        if (cellInfo instanceof CellInfoLte)
                        {
                            // PCI and CI are read only for the debug log, while TAC is also the
                            // value compared with LAC below.
                            int PCI = ((CellInfoLte) cellInfo).getCellIdentity().getPci();
                            int CID = ((CellInfoLte) cellInfo).getCellIdentity().getCi();
                            int tac = ((CellInfoLte) cellInfo).getCellIdentity().getTac();
                            Integer EARFCN = null;
                            // EARFCN is read only on Android 7 or later; on earlier versions it
                            // stays null.
                            if (NetworkStateManager.getInstance(context).isAndroid7OrLater())
                            {
                                EARFCN = ((CellInfoLte) cellInfo).getCellIdentity().getEarfcn();
                            }
                            SdkLogger.logDebug(tag, "getEarfcnFromCellInfoIterator: CellInfoLte, CellId = " + CID + ", LAC = " + tac + ", PCI = " + PCI + ", EARFCN = " + EARFCN);
                            // LAC is compared with the LTE tracking area code, and the first
                            // registered LTE cell whose code is equal and whose EARFCN is neither
                            // -1 nor Integer.MAX_VALUE ends the search. Example: with LAC 4021, a
                            // cell with TAC 4021 and EARFCN 1300 returns 1300, while a matching
                            // cell reporting Integer.MAX_VALUE is skipped and the loop goes on.
                            if ((LAC != null) && (tac == LAC))
                            {
                                if ((EARFCN != -1) && (EARFCN != Integer.MAX_VALUE)) {
                                    return EARFCN;
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception exception)
            {
                ErrorLogger.logException(exception, new StringBuilder("Exception in getEarfcnFromCellInfoIterator : "), tag);
            }
        }
        return null;
    }

    /**
     * Method to get mid night time stamp
     * */
    public Long getMidnightTimestamp(long timeInMilliSec)
    {
        // 0 is returned when the final parse fails.
        Long startOfDay = 0L;
        try
        {
            // The pattern and the three field formats all use the default time zone, so the result
            // is local midnight of the day that contains the given instant.
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("dd/MM/yyyy");
            Long time = timeInMilliSec;
            int date = 0;
            try
            {
                // Day, month and year are each formatted from the same instant and turned into an
                // int; a failure in one part leaves that part at 0 and is only logged.
                date = Integer.parseInt(new SimpleDateFormat("dd").format(time));
            }
            catch (Exception exception)
            {
                SdkLogger.logError(tag, "Exception in getDay : " + exception.getMessage());
            }
            int month = 0;
            time = timeInMilliSec;
            try
            {
                month = Integer.parseInt(new SimpleDateFormat("MM").format(time));
            }
            catch (Exception exception)
            {
                SdkLogger.logError(tag, "Exception in getMonth : " + exception.getMessage());
            }
            int year = 0;
            time = timeInMilliSec;
            try
            {
                year = Integer.parseInt(new SimpleDateFormat("yyyy").format(time));
            }
            catch (Exception exception)
            {
                SdkLogger.logError(tag, "Exception in setLastBootTime : " + exception.getMessage());
            }
            // The parts are joined with File.separator, which is "/" on Android, to fit the
            // dd/MM/yyyy pattern. Example: day 7 and month 3 give "7/3/" followed by the year, and
            // single digits parse. A part left at 0 is rolled over by the lenient parser, so day 0
            // becomes the last day of the month before.
            startOfDay = simpleDateformat.parse(date + File.separator + month + File.separator + year).getTime();
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception in getMidnightTimestamp : "), tag);
        }
        return startOfDay;
    }

    /**
     * Method to get IP Address (IPV4 or IPV6) for Active Network
     *
     * @param activeNetwork
     * @param connectivityManager
     * @param isIpv4
     * */
    public String getIpAddress(Network activeNetwork, ConnectivityManager connectivityManager, boolean isIpv4)
    {
        // Stays null when either argument is null, when there are no link properties or addresses,
        // or when no address of the requested family qualifies.
        String ipAddr = null;
        try
        {
            if ((connectivityManager != null) && (activeNetwork != null))
            {
                LinkProperties linkProperties = connectivityManager.getLinkProperties(activeNetwork);
                if (linkProperties != null)
                {
                    List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();
                    if (linkAddresses != null)
                    {
                        SdkLogger.logDebug(tag, "getIpv4Address, Link Address list is : " + linkAddresses.toString());
                        // Addresses are scanned in LinkProperties order, and the first one that
                        // qualifies is returned.
                        for
                        (
                            LinkAddress linkAddress
                            :
                            linkAddresses
                        )
                        {
                            InetAddress inetAddr = linkAddress.getAddress();
                            if (isIpv4)
                            {
                                SdkLogger.logDebug(tag, "getIpv4Address, Getting IP Address for IPv4");
                                // Only a non-loopback Inet4Address qualifies, and its text form
                                // from getHostAddress is returned.
                                if ((inetAddr != null) && (!inetAddr.isLoopbackAddress()) && inetAddr instanceof Inet4Address)
                                {
                                    ipAddr = inetAddr.getHostAddress();
                                    SdkLogger.logDebug(tag, "getIpv4Address: IP Address IPv4 : " + ipAddr);
                                    break;
                                }
                            }
                            else
                            {
                                SdkLogger.logDebug(tag, "getIpv4Address, Getting IP Address for IPv6");
                                if ((inetAddr != null) && (!inetAddr.isLoopbackAddress()) && inetAddr instanceof Inet6Address)
                                {
                                    // An IPv6 address is passed through
                                    // SdkNetworkHelper.getIpV6Address; when that gives null the
                                    // search moves on, so a later IPv6 address in the list can
                                    // still be chosen.
                                    String ipV6Addess = SdkNetworkHelper.getInstance(context).getIpV6Address(inetAddr.getHostAddress());
                                    if (ipV6Addess != null)
                                    {
                                        SdkLogger.logDebug(tag, "getIpv4Address: IP Address IPv6 : " + ipV6Addess);
                                        ipAddr = ipV6Addess;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        SdkLogger.logDebug(tag, "getIpv4Address, Link Address list is not initialized");
                    }
                }
            }
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception: getIpv4Address() :"), tag);
        }
        return ipAddr;
    }

    /**
     * Method to get all cell info using Telephony API
     *
     * @param telephonyManager
     * */
    @SuppressLint("MissingPermission")
    public List<CellInfo> getAllCellInfo2(TelephonyManager telephonyManager)
    {
        try
        {
            // A null manager is replaced with the TELEPHONY_SERVICE obtained from the stored
            // Context.
            if (telephonyManager == null)
            {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            if (telephonyManager != null)
            {
                // getAllCellInfo needs precise location access, so with coarse-only or denied
                // location the call is skipped and null is returned; getCellInfo treats that null
                // as no cells.
                if (NetworkStateManager.getInstance(context).isCoarseLocationOnly() || NetworkStateManager.getInstance(context).isLocationPermissionDenied())
                {
                    return null;
                }
                else
                {
                    return telephonyManager.getAllCellInfo();
                }
            }
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception: getAllCellInfo() :"), tag);
        }
        return null;
    }

    /**
     * Method to set network data
     * */
    public void setNetworkData(Context context, NetworkInfo networkInfo, Network activeNetwork, ConnectivityManager connectivityManager)
    {
        try
        {
            // A new record is built on each call, and fields not set here keep the NetworkData
            // defaults.
            NetworkData networkData = new NetworkData();

            if (networkInfo != null)
            {
                // The APN name comes from NetworkInfo.getExtraInfo and stays unset when
                // networkInfo is null.
                networkData.setApnName(networkInfo.getExtraInfo());
            }

            networkData.setCapturingTimestamp(System.currentTimeMillis());

            // Both IP lookups run only when the network and the manager are both given; otherwise
            // both addresses stay unset.
            if ((activeNetwork != null) && (connectivityManager != null))
            {
                networkData.setIpv4Address(getIpAddress(activeNetwork, connectivityManager, true));
                networkData.setIpv6Address(getIpAddress(activeNetwork, connectivityManager, false));
            }
            // The slot fields follow the active data subscription id; when it matches neither SIM
            // they stay unset, and the record is still saved.
            Integer activeDataSubscriptionId = DualSimChecker.getInstance(context).getActiveDataSubId();
            setConnectionStatusForSimSlot(networkData, activeDataSubscriptionId);
            DualSimChecker.getInstance(context).saveNetworkData(networkData);
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception in setNetworkDataInfoForSimSlot : "), tag);
        }
    }

    /**
     * Method to capture Passive info of APN Switch
     * */
    public void capturePassiveDataForApnSwitch(Network activeNetwork, ConnectivityManager connectivityManager, NetworkInfo networkInfo, Long transitionGap, long stime)
    {
        try
        {
            // The id comes from DualSimChecker, except on Android 9 or earlier, where the default
            // data id from SdkNetworkParamHelper replaces it.
            Integer activeDataSubId = DualSimChecker.getInstance(context).getActiveDataSubId();
            if (NetworkStateManager.getInstance(context).isAndroid9OrEarlier()) {
                activeDataSubId = SdkNetworkParamHelper.getInstance(context).getDefaultDataSubId();
            }
            // isActiveDataSubscriptionChanged also stores the new id as the previous one, so two
            // calls for one switch capture it only once.
            boolean isChanged = isActiveDataSubscriptionChanged(activeDataSubId);
            if (isChanged)
            {
                SdkLogger.logDebug(tag, "capturePassiveDataForAPNSwitch, Going to capture Passive data for Network Switch");
                String ipv4 = getIpAddress(activeNetwork, connectivityManager, true);
                SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
                String ipv6 = getIpAddress(activeNetwork, connectivityManager, false);
                NetworkData networkData = new NetworkData();
                networkData.setCapturingTimestamp(System.currentTimeMillis());
                if (networkInfo != null)
                {
                    networkData.setApnName(networkInfo.getExtraInfo());
                }
                networkData.setIpv4Address(ipv4);
                networkData.setIpv6Address(ipv6);
                // transitionGap is stored as given, null included.
                networkData.setTransitionGap(transitionGap);
                setConnectionStatusForSimSlot(networkData, activeDataSubId);
                networkData.setPingResult(DualSimChecker.getInstance(context).getPingLatency());
                long startTime = DualSimChecker.getInstance(context).getActiveDataSubscriptionChangeTime();
                // The switch time is the gap between the caller's stime and the stored
                // subscription change time. It is set only when a change time exists and stime is
                // later. Example: a change time of 1000 and an stime of 1600 give 600; an stime of
                // 900 leaves it unset.
                if ((startTime > 0) && (stime > startTime))
                {
                    long switchTime = stime - startTime;
                    networkData.setSwitchTime(switchTime);
                }
                // When called from setNetworkConnectionChangeStatus, this is a second saved
                // record, after the one setNetworkData saved for the same event.
                DualSimChecker.getInstance(context).saveNetworkData(networkData);
            }
            else
            {
                SdkLogger.logDebug(tag, "capturePassiveDataForAPNSwitch, Capturing skip due to same Active Data Subscription ID");
            }
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception in capturePassiveDataForAPNSwitch : "), tag);
        }
    }

    /**
     * Method to reset Network CallBack data
     * */
    public void resetNetworkCallBackData(NetworkInfo networkInfo, Network activeNetwork, ConnectivityManager connectivityManager)
    {
        try
        {
            // The previous APN is updated before setNetworkData saves the current snapshot.
            if (networkInfo != null)
            {
                DualSimChecker.getInstance(context).setPreviousApn(networkInfo.getExtraInfo());
            }
            setNetworkData(context, networkInfo, activeNetwork, connectivityManager);
            // The static flag is cleared only after the save attempt. An exception from
            // setPreviousApn jumps to the catch, which skips both the save and the reset.
            callbackActive = false;
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception in resetNetworkCallBackData : "), tag);
        }
    }

    /**
     * Method to set Network Connection Change status
     * */
    public void setNetworkConnectionChangeStatus(NetworkInfo networkInfo, Network activeNetwork, ConnectivityManager connectivityManager, Long transitionGap, long stime)
    {
        try
        {
            DualSimChecker.getInstance(context).getPreviousApnForCapturing();
            // Order matters: first the current snapshot is saved, then the previous APN is
            // replaced with the current one, and finally a passive capture runs that saves a
            // second record only when the data subscription changed.
            setNetworkData(context, networkInfo, activeNetwork, connectivityManager);
            if (networkInfo != null)
            {
                DualSimChecker.getInstance(context).setPreviousApn(networkInfo.getExtraInfo());
            }
            capturePassiveDataForApnSwitch(activeNetwork, connectivityManager, networkInfo, transitionGap, stime);
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception in setNetworkConnectionChangeStatus : "), tag);
        }
    }

    /**
     * Method to set connection status for Sim slots
     * */
    public void setConnectionStatusForSimSlot(NetworkData networkData, Integer activeDataSubScriptionId)
    {
        try
        {
            // Nothing is written for a null or invalid active id.
            if (isValidSubscriptionId(activeDataSubScriptionId)) {
                Integer subIdSim1 = SimInfoHelper.getInstance(context).getSubIdSim1();
                Integer subIdSim2 = SimInfoHelper.getInstance(context).getSubIdSim2();
                // SIM 1 is checked first, so if both slots report the same id, SIM_1 is recorded.
                if ((isValidSubscriptionId(subIdSim1) && (activeDataSubScriptionId.intValue() == subIdSim1.intValue())))
                {
                    networkData.setSimSlot("SIM_1");
                    networkData.setConnectionStatusSim1("Connected");
                    networkData.setConnectionStatusSim2("Not Connected");
                }
                else if ((isValidSubscriptionId(subIdSim2) && (activeDataSubScriptionId.intValue() == subIdSim2.intValue())))
                {
                    networkData.setSimSlot("SIM_2");
                    networkData.setConnectionStatusSim1("Not Connected");
                    networkData.setConnectionStatusSim2("Connected");
                }
            }
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception in setConnectionStatusForSimSlot : "), tag);
        }
    }

    /**
     * KPI weight-age method to get Network type information for Primary Sim
     * */
    public void getNetworkTypeFromKPIForPrimarySim(PrimarySimNetworkParameters primarySimNetworkParameters)
    {
        try
        {
            // The signal values are read from the shared PrimarySimSignalMonitor singleton at call
            // time, so the result depends on whatever that monitor last stored.
            PrimarySimSignalParameters primarySimSignalParameters = PrimarySimSignalMonitor.getInstance(context).signalParameters;
            SdkLogger.logDebug(tag, "getNetworkTypeFromKPIForPrimarySim, PrimarySimSignalParameters : " + primarySimSignalParameters);
            if (primarySimSignalParameters != null)
            {
                // Tests run in the order LTE, 3G, 2G. The first test that passes sets both type
                // and subtype, and when none pass the parameters keep their earlier values.
                if (isPrimaryLteSignal(primarySimSignalParameters))
                {
                    primarySimNetworkParameters.setNetworkType("LTE");
                    primarySimNetworkParameters.setNetworkSubtype("LTE");
                }
                else
                {
                    if (isPrimarySimSignalUnusable(primarySimSignalParameters))
                    {
                        primarySimNetworkParameters.setNetworkType("3G");
                        primarySimNetworkParameters.setNetworkSubtype("HSPA");
                    }
                    else
                    {
                        // 2G is chosen when the RxLevel is not unusable or when the RxQuality is
                        // usable; either one is enough.
                        if
                        (
                            !SignalThresholds.getInstance(context).isRxLevelUnusable(primarySimSignalParameters.getRxLevel())
                            ||
                            SignalThresholds.getInstance(context).is2GRxQualityUsable(primarySimSignalParameters.getRxquality())
                        )
                        {
                            primarySimNetworkParameters.setNetworkType("2G");
                            primarySimNetworkParameters.setNetworkSubtype("GSM");
                        }
                    }
                }
            }
            else
            {
                // Without signal data the type comes from identifiers. The PCI is range-checked
                // with isValidPsc (0 to 511) and the TAC with isValidPci, and either passing gives
                // LTE. Example: PCI 600 and TAC 0 both fail, so a PSC of 300 then gives 3G, while
                // a null PSC with LAC 1200 gives 2G.
                if (!isValidPsc(primarySimNetworkParameters.getPci()) && !isValidPci(primarySimNetworkParameters.getTac()))
                {
                    if (isValidPsc(primarySimNetworkParameters.getPsc()))
                    {
                        primarySimNetworkParameters.setNetworkType("3G");
                        primarySimNetworkParameters.setNetworkSubtype("HSPA");
                    }
                    else
                    {
                        if (isValidPci(primarySimNetworkParameters.getLac()))
                        {
                            primarySimNetworkParameters.setNetworkType("2G");
                            primarySimNetworkParameters.setNetworkSubtype("GSM");
                        }
                    }
                }
                else
                {
                    primarySimNetworkParameters.setNetworkType("LTE");
                    primarySimNetworkParameters.setNetworkSubtype("LTE");
                }
            }
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception in getNetworkTypeFromKPIForPrimarySim : "), tag);
        }
        // The result is logged even after a caught exception, showing whatever the parameters hold
        // at that point.
        SdkLogger.logDebug(tag, "getNetworkTypeFromKPIForPrimarySim, Network Type : " + primarySimNetworkParameters.getNetworkType() +
                ", Network Sub Type : " + primarySimNetworkParameters.getNetworkSubtype());
    }

    /**
     * KPI weight-age method to get Network type information for Secondary Sim
     * */
    public void getNetworkTypeFromKpiForSecondarySim(SecondarySimNetworkParameters secondarySimNetworkParameters)
    {
        try
        {
            // Reads the shared SecondarySimSignalMonitor values and then follows the same LTE, 3G,
            // 2G order as the primary-SIM method, leaving the fields untouched when no test
            // passes.
            SecondarySimSignalParameters secondarySimSignalParameters = SecondarySimSignalMonitor.getInstance(context).signalParameters;
            SdkLogger.logDebug(tag, "getNetworkTypeFromKPIForSecondarySim, SecondarySimSignalParameters : " + secondarySimSignalParameters);
            if (secondarySimSignalParameters != null)
            {
                if (isSecondaryLteSignal(secondarySimSignalParameters))
                {
                    secondarySimNetworkParameters.setNetworkType("LTE");
                    secondarySimNetworkParameters.setNetworkSubtype("LTE");
                }
                else
                {
                    if (isSecondarySimSignalUnusable(secondarySimSignalParameters))
                    {
                        secondarySimNetworkParameters.setNetworkType("3G");
                        secondarySimNetworkParameters.setNetworkSubtype("HSPA");
                    }
                    else
                    {
                        // As for the primary SIM, either a usable RxLevel or a usable RxQuality is
                        // enough for 2G.
                        if
                        (
                            !SignalThresholds.getInstance(context).isRxLevelUnusable(secondarySimSignalParameters.getRxLevel())
                            ||
                            SignalThresholds.getInstance(context).is2GRxQualityUsable(secondarySimSignalParameters.getRxquality())
                        )
                        {
                            secondarySimNetworkParameters.setNetworkType("2G");
                            secondarySimNetworkParameters.setNetworkSubtype("GSM");
                        }
                    }
                }
            }
            else
            {
                // The identifier fallback is the same as for the primary SIM. A PCI within 0 to
                // 511 or a TAC passing isValidPci gives LTE; otherwise a valid PSC gives 3G and a
                // LAC passing isValidPci gives 2G.
                if (!isValidPsc(secondarySimNetworkParameters.getPci()) && !isValidPci(secondarySimNetworkParameters.getTac()))
                {
                    if (isValidPsc(secondarySimNetworkParameters.getPsc()))
                    {
                        secondarySimNetworkParameters.setNetworkType("3G");
                        secondarySimNetworkParameters.setNetworkSubtype("HSPA");
                    }
                    else
                    {
                        if (isValidPci(secondarySimNetworkParameters.getLac()))
                        {
                            secondarySimNetworkParameters.setNetworkType("2G");
                            secondarySimNetworkParameters.setNetworkSubtype("GSM");
                        }
                    }
                }
                else
                {
                    secondarySimNetworkParameters.setNetworkType("LTE");
                    secondarySimNetworkParameters.setNetworkSubtype("LTE");
                }
            }
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception in getNetworkTypeFromKPIForSecondarySim : "), tag);
        }
        // Logged after the try, so the values are reported even when a check threw.
        SdkLogger.logDebug(tag, "getNetworkTypeFromKPIForSecondarySim, Network Type : " + secondarySimNetworkParameters.getNetworkType() +
                ", Network Sub Type : " + secondarySimNetworkParameters.getNetworkSubtype());
    }

    /**
     * KPI weight-age method to check 3G signal values (RSCP, EcNo, EcIo) of Primary Sim
     * */
    public boolean isPrimarySimSignalUnusable(PrimarySimSignalParameters primarySimSignalParameters)
    {
        // Returns true when at least one of RSCP, EcNo and EcIo is not judged unusable by
        // SignalThresholds, and false only when all three are unusable. There is no catch here, so
        // a null argument throws; the KPI caller checks for null first.
        return
        (
            !SignalThresholds.getInstance(context).isRscpUnusable(primarySimSignalParameters.getRscp())
            ||
            !SignalThresholds.getInstance(context).isEcNoUnusable(primarySimSignalParameters.getEcNo())
            ||
            !SignalThresholds.getInstance(context).isEcIoUnusable(primarySimSignalParameters.getEcIo())
        );
    }

    /**
     * KPI weight-age method to check 3G signal values (RSCP, EcNo, EcIo) of Secondary Sim
     * */
    public boolean isSecondarySimSignalUnusable(SecondarySimSignalParameters secondarySimSignalParameters)
    {
        // Same three-way test on the secondary SIM's readings: one reading that is not unusable
        // makes the result true.
        return
        (
            !SignalThresholds.getInstance(context).isRscpUnusable(secondarySimSignalParameters.getRscp())
            ||
            !SignalThresholds.getInstance(context).isEcNoUnusable(secondarySimSignalParameters.getEcNo())
            ||
            !SignalThresholds.getInstance(context).isEcIoUnusable(secondarySimSignalParameters.getEcIo())
        );
    }

    /**
     * Method to check whether capturing of data available or not
     * */
    public boolean isValidToCapture(Integer stringMcc, Integer stringMnc, Integer mcc, Integer mnc)
    {
        // False unless all four values are non-null and both MCC and MNC match.
        boolean isValidToCapture = false;
        try
        {
            SdkLogger.logDebug(tag, "isValidToCapture, MCC MNC to match : " + stringMcc + ", " + stringMnc + "\n"
                    + " MCC MNC from Cell Info : " + mcc + ", " + mnc);
            // intValue is compared because == on two Integer objects compares references, which
            // gives false for equal values outside the small cached range. Example: 234/15 against
            // 234/15 gives true, and 234/15 against 234/null gives false.
            if ((stringMcc != null)
                    && (mcc != null)
                    && (stringMnc != null)
                    && (mnc != null)
                    && (stringMcc.intValue() == mcc.intValue())
                    && (stringMnc.intValue() == mnc.intValue()))
            {
                isValidToCapture = true;
            }
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception in isValidToCapture : "), tag);
        }
        return isValidToCapture;
    }

    /**
     * Method to check whether capturing of data available or not by Operator Name
     * */
    public boolean isValidOperatorName(String stringNetworkOperatorName, String networkOperatorName)
    {
        boolean isValidToCapture = false;
        try
        {
            SdkLogger.logDebug(tag, "isValidOperatorName, Operator Name to match : " + stringNetworkOperatorName + ", Operator Name from Cell Info : " + networkOperatorName);
            // Both names must be non-empty, and the comparison ignores case, so "Alpha" and
            // "ALPHA" match while a null on either side gives false.
            if ((!TextUtils.isEmpty(stringNetworkOperatorName)) && (!TextUtils.isEmpty(networkOperatorName)))
            {
                if (stringNetworkOperatorName.equalsIgnoreCase(networkOperatorName))
                {
                    isValidToCapture = true;
                }
            }
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception in isValidOperatorName : "), tag);
        }
        return isValidToCapture;
    }

    /**
     * Method to get cell info Information
     * */
    @SuppressLint("MissingPermission")
    public CellInfo getCellInfo(TelephonyManager telephonyManager)
    {
        // null is returned when no cell qualifies, when the list is null, or after any caught
        // exception.
        CellInfo filterCellInfo = null;
        try
        {
            NetworkInfoCollector networkInfoCollector = NetworkInfoCollector.getInstance(context);
            // The list comes through the singleton's getAllCellInfo2, so the location-permission
            // check applies and can make the list null.
            List<CellInfo> cellInfo = networkInfoCollector.getAllCellInfo2(telephonyManager);
            if (cellInfo != null)
            {
                SdkLogger.logDebug(tag, "getCellInfo, Size of Cell Info list is : " + cellInfo.size());
                // The operator string is the MCC (first three digits) followed by the MNC.
                // Example: "23415" gives MCC 234 and MNC 15. Leading zeros are lost in the int
                // conversion, so MNC "015" and "15" compare equal. A string shorter than three
                // characters, such as an empty one, throws in substring, and the method returns
                // null.
                String networkOperator = telephonyManager.getNetworkOperator();
                Integer stringMcc = null;
                Integer stringMnc = null;
                if (networkOperator != null)
                {
                    String stringMccString = networkOperator.substring(0,3);
                    String stringMncString = networkOperator.substring(3, networkOperator.length());
                    stringMcc = Integer.valueOf(stringMccString);
                    stringMnc = Integer.valueOf(stringMncString);
                }
                // MCC and MNC keep their values from earlier cells when a cell does not provide them
                Integer mcc = null;
                Integer mnc = null;
                for (int cellInfoIterator = 0; cellInfoIterator < cellInfo.size(); ++cellInfoIterator)
                {
                    CellInfo singleCellInfo = cellInfo.get(cellInfoIterator);
                    // The first registered LTE, WCDMA or GSM cell that has a cell identity is
                    // returned; when DualSimChecker's MCC/MNC filter is on, the cell must also
                    // match the operator's MCC and MNC.
                    if ((singleCellInfo != null) && (singleCellInfo.isRegistered()))
                    {
                        if (singleCellInfo instanceof CellInfoLte)
                        {
                            CellInfoLte cellInfoLte = (CellInfoLte) singleCellInfo;
                            if (cellInfoLte.getCellIdentity() == null)
                            {
                                continue;
                            }
                            // From Android 9 the codes are read as strings and parsed, and only
                            // non-empty strings overwrite the carried values. Earlier versions
                            // read the int getters, which always overwrite.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                            {
                                if (!TextUtils.isEmpty(cellInfoLte.getCellIdentity().getMccString()))
                                {
                                    mcc = Integer.parseInt(cellInfoLte.getCellIdentity().getMccString());
                                }
                                if (!TextUtils.isEmpty(cellInfoLte.getCellIdentity().getMncString()))
                                {
                                    mnc = Integer.parseInt(cellInfoLte.getCellIdentity().getMncString());
                                }
                            }
                            else
                            {
                                mcc = cellInfoLte.getCellIdentity().getMcc();
                                mnc = cellInfoLte.getCellIdentity().getMnc();
                            }
                            // With the filter off, a registered LTE cell that has an identity is
                            // accepted without comparing codes.
                            if (DualSimChecker.getInstance(context).isMncMccFilterEnabled())
                            {
                                if (!isValidToCapture(stringMcc, stringMnc, mcc, mnc))
                                {
                                    continue;
                                }
                            }
                        }
                        else if (singleCellInfo instanceof CellInfoWcdma)
                        {
                            CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) singleCellInfo;
                            if (cellInfoWcdma.getCellIdentity() == null)
                            {
                                continue;
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                            {
                                if (!TextUtils.isEmpty(cellInfoWcdma.getCellIdentity().getMccString()))
                                {
                                    mcc = Integer.parseInt(cellInfoWcdma.getCellIdentity().getMccString());
                                }
                                if (!TextUtils.isEmpty(cellInfoWcdma.getCellIdentity().getMncString()))
                                {
                                    mnc = Integer.parseInt(cellInfoWcdma.getCellIdentity().getMncString());
                                }
                            }
                            else
                            {
                                mcc = cellInfoWcdma.getCellIdentity().getMcc();
                                mnc = cellInfoWcdma.getCellIdentity().getMnc();
                            }
                            // The WCDMA branch applies the same optional MCC/MNC filter, using the
                            // codes carried from this or earlier cells.
                            if (DualSimChecker.getInstance(context).isMncMccFilterEnabled())
                            {
                                if (!isValidToCapture(stringMcc, stringMnc, mcc, mnc))
                                {
                                    continue;
                                }
                            }
                        }
                        else if (singleCellInfo instanceof CellInfoGsm)
                        {
                            CellInfoGsm cellInfoGsm = (CellInfoGsm) singleCellInfo;
                            if (cellInfoGsm.getCellIdentity() == null)
                            {
                                continue;
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                            {
                                if (!TextUtils.isEmpty(cellInfoGsm.getCellIdentity().getMccString()))
                                {
                                    mcc = Integer.parseInt(cellInfoGsm.getCellIdentity().getMccString());
                                }
                                if (!TextUtils.isEmpty(cellInfoGsm.getCellIdentity().getMncString()))
                                {
                                    mnc = Integer.parseInt(cellInfoGsm.getCellIdentity().getMncString());
                                }
                            }
                            else
                            {
                                mcc = cellInfoGsm.getCellIdentity().getMcc();
                                mnc = cellInfoGsm.getCellIdentity().getMnc();
                            }
                            // The GSM branch uses the same filter rule as the LTE and WCDMA
                            // branches.
                            if (DualSimChecker.getInstance(context).isMncMccFilterEnabled())
                            {
                                if (!isValidToCapture(stringMcc, stringMnc, mcc, mnc))
                                {
                                    continue;
                                }
                            }
                        }
                        else
                        {
                            // Registered cells of any other type, such as CDMA or NR, are never
                            // returned.
                            continue;
                        }
                        // The loop stops at the first accepted cell, so list order decides which
                        // cell is returned when several qualify.
                        filterCellInfo = singleCellInfo;
                        break;
                    }
                }
            }
            else
            {
                SdkLogger.logDebug(tag, "getCellInfo, Cell Info is not initialized");
            }
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception in getCellInfo : "), tag);
        }
        return filterCellInfo;
    }

    /**
     * Method to get PSC through Hidden API
     *
     * @param LAC
     * @param tm
     * */
    @SuppressLint("NewApi")
    public Integer getPscFromHiddenApi(Integer LAC, TelephonyManager tm)
    {
        try
        {
            // Same reflective lookup as getEarfcnFromHiddenApi; here the list goes to
            // getPscFromCellInfo.
            Class c = Class.forName(TelephonyManager.class.getName());
            Method m = c.getMethod("getAllCellInfo");
            m.setAccessible(true);// allow access through reflection
            List<CellInfo> cellInfoListHiddenApi = (List<CellInfo>)m.invoke(tm);
            return getPscFromCellInfo(LAC, cellInfoListHiddenApi);
        }
        catch(Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception: getPscFromCellInfoHiddenAPI()"), tag);
        }
        catch(Error error)
        {
            ErrorLogger.logException(error, new StringBuilder("Error: getPscFromCellInfoHiddenAPI()"), tag);
        }
        return null;
    }

    /**
     * Method to get PSC from Cell info list
     *
     * @param LAC
     * @param cellInfoList
     * */
    @SuppressLint("NewApi")
    public Integer getPscFromCellInfo(Integer LAC, List<CellInfo> cellInfoList)
    {
        // There is no null check on the list, so a null list throws on size() inside the try, and
        // null is returned after logging.
        try
        {
            for
            (
                int rps = 0;
                rps < cellInfoList.size();
                rps++
            )
            {
                CellInfo cellInfo = cellInfoList.get(rps);
                if(cellInfo.isRegistered())
                {
                    // LTE cells return their PCI and WCDMA cells their PSC. The cell's area code
                    // (TAC for LTE, LAC for WCDMA) must equal LAC, and the value must not be -1, 0
                    // or Integer.MAX_VALUE. Unlike the EARFCN search, 0 is rejected here.
                    if (cellInfo instanceof CellInfoLte)
                    {
                        int PCI = ((CellInfoLte) cellInfo).getCellIdentity().getPci();
                        int CID = ((CellInfoLte) cellInfo).getCellIdentity().getCi();
                        int tac = ((CellInfoLte) cellInfo).getCellIdentity().getTac();
                        SdkLogger.logDebug(tag, "getPscFromCellInfoHiddenAPI: CellInfoLte, CellId = " + CID + ", LAC = " + tac + ", Psc " + PCI);
                        if ((LAC != null) && (tac == LAC) && (PCI != -1) && (PCI != 0) && (PCI != Integer.MAX_VALUE))
                        {
                            return PCI;
                        }
                    }
                    else if (cellInfo instanceof CellInfoWcdma)
                    {
                        int CID = ((CellInfoWcdma) cellInfo).getCellIdentity().getCid();
                        // For WCDMA the location area code is read into tac, so both branches
                        // compare LAC with the area code of their own technology. Example: with
                        // LAC 310, a WCDMA cell with LAC 310 and PSC 0 is skipped, while one with
                        // PSC 87 returns 87.
                        int tac = ((CellInfoWcdma) cellInfo).getCellIdentity().getLac();
                        int PCI = ((CellInfoWcdma) cellInfo).getCellIdentity().getPsc();
                        SdkLogger.logDebug(tag, "getPscFromCellInfoHiddenAPI: WCDMA, CellId = " + CID + ", LAC = " + tac + ", Psc " + PCI);
                        if ((LAC != null) && (tac == LAC) && (PCI != -1) && (PCI != 0) && (PCI != Integer.MAX_VALUE))
                        {
                            return PCI;
                        }
                    }
                }
            }
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception in getPscFromCellInfoIterator : "), tag);
        }
        return null;
    }

    /**
     * Method to register network callback for cellular internet networks
     */
    public void registerNetworkCallback()
    {
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The request asks for networks that have internet capability over cellular transport.
            NetworkRequest.Builder builder = new NetworkRequest.Builder().addCapability (NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            // Without a ConnectivityManager nothing is registered and callbackActive keeps its
            // earlier value.
            if(connectivityManager == null)
            {
                return;
            }
            // The flag is set before registration is tried, so it stays true when the version
            // check below skips registration or when registration throws.
            callbackActive = true;

            int previousMnc = DualSimChecker.getInstance(context).getPreviousDataMNC();
            // -1 marks that no previous data MNC is stored. It is then seeded from the stored
            // network parameters of the default data SIM, and stays -1 when that SIM name is empty
            // or is neither Primary_Sim nor Secondary_Sim (compared ignoring case).
            if (previousMnc == -1)
            {
                Integer previousSimMNC = -1;
                String previousDataSim = SimSignalManager.getInstance(context).getDefaultDataSimString();
                if (!TextUtils.isEmpty(previousDataSim))
                {
                    if (previousDataSim.equalsIgnoreCase("Primary_Sim"))
                    {
                        previousSimMNC = SimSignalManager.getInstance(context).getPrimarySimNetworkParameter().getMnc();
                    } else if (previousDataSim.equalsIgnoreCase("Secondary_Sim"))
                    {
                        previousSimMNC = SimSignalManager.getInstance(context).getSecondarySimNetworkParameter().getMnc();
                    }
                }
                DualSimChecker.getInstance(context).setPreviousDataMnc(previousSimMNC);
            }

            // The callback is delivered on the main thread through this Handler.
            Handler handler = new Handler(Looper.getMainLooper());
            // The registerNetworkCallback overload that takes a Handler exists from Android 8.0
            // (API 26), so on earlier versions no callback is registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // The callback receives this collector and the same ConnectivityManager.
                connectivityManager.registerNetworkCallback(builder.build(), new NetworkTransitionCallback(NetworkInfoCollector.this, connectivityManager), handler);
            }
        }
        catch(Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception in registerNetworkCallback : "), tag);
        }
    }

    /**
     * Method to check whether Active Data Subscription Changed or not
     * */
    public boolean isActiveDataSubscriptionChanged(Integer activeDataSubId)
    {
        boolean isDataSubscriptionChanged = false;
        try
        {
            // A stored previous id of -1 is replaced with the current id, but the local copy is
            // still -1, which is invalid, so this first call returns false.
            Integer previousDataSubId = DualSimChecker.getInstance(context).getPreviousDataSubId();
            if ((previousDataSubId != null) && (previousDataSubId == -1))
            {
                DualSimChecker.getInstance(context).setPreviousDataSubId(activeDataSubId);
            }
            // A change is reported only when both ids are valid and differ, and the stored
            // previous id then moves to the new one. Example: stored 3 with current 4 gives true
            // and stores 4; stored 3 with current 3 gives false; a null current id gives false and
            // stores nothing.
            if (isValidSubscriptionId(activeDataSubId) && isValidSubscriptionId(previousDataSubId) && (activeDataSubId.intValue() != previousDataSubId.intValue()))
            {
                isDataSubscriptionChanged = true;
                DualSimChecker.getInstance(context).setPreviousDataSubId(activeDataSubId);
            }
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception in isActiveDataSubscriptionChanged : "), tag);
        }
        SdkLogger.logDebug(tag, "isActiveDataSubscriptionChanged, Is Active Data Subscription ID changed : " + isDataSubscriptionChanged);
        return isDataSubscriptionChanged;
    }

    /**
     * Method to set last boot time
     * */
    public void setLastBootTime()
    {
        try
        {
            // The stored value is read once here and again in the check below; both reads go to
            // DualSimChecker.
            long deviceLastBootTime = DualSimChecker.getInstance(context).getLastBootTime();
            long currentTime = System.currentTimeMillis();
            // 0 means nothing is stored yet. The value is then seeded with local midnight of the
            // day the app was first installed, not the current time.
            if (DualSimChecker.getInstance(context).getLastBootTime() == 0)
            {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                long installTime = packageInfo.firstInstallTime;

                // getMidnightTimestamp returns 0 on failure; that 0 would be stored and make the
                // next call seed from the install time again.
                currentTime = getMidnightTimestamp(installTime);
                SdkLogger.logDebug(tag, "setLastBootTime, Reboot time of device is : " + currentTime);
                DualSimChecker.getInstance(context).setLastBootTime(currentTime);
            }
            else
            {
                // one day in milliseconds
                if (currentTime - deviceLastBootTime >= 24L * 60 * 60 * 1000)
                {
                    // After at least a day (24 × 60 × 60 × 1000 = 86,400,000 ms) the stored value
                    // moves to local midnight of today. Example: 30 hours since the stored value
                    // is 108,000,000 ms, which passes, while 20 hours (72,000,000 ms) does not.
                    currentTime = getMidnightTimestamp(currentTime);
                    SdkLogger.logDebug(tag, "setLastBootTime, Reboot time of device as mid night time : " + currentTime);
                    DualSimChecker.getInstance(context).setLastBootTime(currentTime);
                }
                else
                {
                    SdkLogger.logDebug(tag, "setLastBootTime, Last boot time is already calculated");
                }
            }
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, new StringBuilder("Exception in setLastBootTime : "), tag);
        }
    }

    /**
     * Method to check valid PSC (Primary Scrambling Code)
     * Min Value = 0
     * Max Value = 511
     * */
    public boolean isValidPsc(Integer psc)
    {
        // Accepts 0 through 511 inclusive, and null or any value outside that range gives false.
        // Example: 0 and 511 are valid, while 512 and -1 are not.
        return !((psc == null) || (psc < 0) || (psc > 511));

    }

    /**
     * Method to check valid pci value
     *
     * */
    public boolean isValidPci(Integer pci)
    {
        // Only null, 0, -1 and Integer.MAX_VALUE are rejected; any other value, including other
        // negatives such as -2, passes.
        return !((pci == null) || (pci == 0) || (pci == Integer.MAX_VALUE) || (pci == -1));
    }

    /**
     * KPI weight-age method to check Primary Sim Signal is LTE
     * */
    public boolean isPrimaryLteSignal(PrimarySimSignalParameters primarySimSignalParameters)
    {
        // True when at least one of RSRP, RSRQ, RSSI and SINR is not judged unusable by
        // SignalThresholds, so one usable reading is enough for the caller to choose LTE; a null
        // argument throws, since there is no catch.
        return
        (
            !SignalThresholds.getInstance(context).isRsrpUnusable(primarySimSignalParameters.getRsrp())
            ||
            !SignalThresholds.getInstance(context).isRsrqUnusable(primarySimSignalParameters.getRsrq())
            ||
            !SignalThresholds.getInstance(context).isRssiUnusable(primarySimSignalParameters.getRssi())
            ||
            !SignalThresholds.getInstance(context).isSinrUnusable(primarySimSignalParameters.getSinr())
        );
    }

    /**
     * KPI weight-age method to check Secondary Sim Signal is LTE
     * */
    public boolean isSecondaryLteSignal(SecondarySimSignalParameters secondarySimSignalParameters)
    {
        // Same four-way test as isPrimaryLteSignal, applied to the secondary SIM's readings; the
        // KPI caller checks the argument for null before calling.
        return
        (
            !SignalThresholds.getInstance(context).isRsrpUnusable(secondarySimSignalParameters.getRsrp())
            ||
            !SignalThresholds.getInstance(context).isRsrqUnusable(secondarySimSignalParameters.getRsrq())
            ||
            !SignalThresholds.getInstance(context).isRssiUnusable(secondarySimSignalParameters.getRssi())
            ||
            !SignalThresholds.getInstance(context).isSinrUnusable(secondarySimSignalParameters.getSinr())
        );
    }
}
