/*
 * Copies captured device, battery, network, signal, Wi-Fi, neighbour, location and throughput
 * readings into an RcpFeedback, with one fill method per source. fillDevice, fillNetwork and
 * fillSignal each build a new DeviceDetail, NetworkDetail or KpiDetail and replace the one on the
 * feedback. The other methods write into whatever detail objects the feedback already holds, so
 * the builders must run before them. Each method catches any exception, logs it with the class
 * name as tag and returns, and fields it wrote before the failure stay set. A shared instance
 * comes from getInstance, and fillOther uses the Context kept at construction to read a stored
 * value, which it encrypts and sets as the feedback's fingerprint.
 */
package feedback2;

import android.content.Context;
import android.text.TextUtils;

import crypto.AesCipher;

import com.google.gson.Gson;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.holders.LocationParams;
import com.welvador.passivesdk.holders.ThroughputParams;
import com.welvador.passivesdk.holders.WifiParams;
import com.welvador.rcp.holder.feedback.DeviceDetail;
import com.welvador.rcp.holder.feedback.KpiDetail;
import com.welvador.rcp.holder.feedback.NetworkDetail;
import com.welvador.rcp.holder.feedback.RcpFeedback;
import speedtest.ErrorLogger;

/**
 * Fills the RcpFeedback of a registered device from the captured parameters. owner holds the log
 * tag and payload the Context.
 */
public final class RcpFeedbackFiller
{

    /**
     * Holds the log tag as a String; every catch block casts it back to String for ErrorLogger.
     */
    public Object owner;
    /**
     * Holds the Context given at construction; fillOther casts it back to Context to reach
     * DeviceInfoDBHelper and SdkAppHelper.
     */
    public Object payload;

    public int kind;

    /**Return the instance of {@link RcpFeedbackFiller}*/
    public static RcpFeedbackFiller getInstance(Context ctx)
    {
        // The first caller's Context is kept; later calls return the same instance and ignore
        // their ctx argument.
        if(instance==null)
        {
            instance= new RcpFeedbackFiller(ctx);
        }
        return instance;
    }

    /**
     * Set lazily by getInstance; the public constructor can still create separate instances that
     * do not share it.
     */
    public static RcpFeedbackFiller instance;

    public RcpFeedbackFiller(Context ctx)
    {
        kind = 0;
        // the simple class name serves as the log tag
        owner = RcpFeedbackFiller.class.getSimpleName();
        payload = ctx;
    }

    /**Sets the Wi-Fi parameters on the feedback*/
    public final void fillWifi(Context context, WifiParams wifiParams, RcpFeedback fedbackParams)
    {
        // Writes into the existing NetworkDetail, so fillNetwork must run first, because it
        // replaces that object and would discard these values. If wifiParams or the NetworkDetail
        // is null, the NullPointerException is caught and logged.
        try
        {
            fedbackParams.getNetworkDetail().setNetworkTypeWhenWifi(wifiParams.getNetworkTypeWhenWifi());
            fedbackParams.getNetworkDetail().setBssid(wifiParams.getBssid());
            fedbackParams.getNetworkDetail().setWifiName(wifiParams.getSsid());
            fedbackParams.getNetworkDetail().setRssiWifi(wifiParams.getWifirssi());
            if (wifiParams.getLinkSpeed() != null)
            {
                fedbackParams.getNetworkDetail().setAvgLinkSpeed(wifiParams.getLinkSpeed());

            }
            if (wifiParams.getSnr() != null)
            {
                // The text form of the SNR is cut at the first dot and parsed, which truncates
                // toward zero: 12.7 gives "12" and then 12, and -3.9 gives "-3" and then -3. A
                // value with no dot, such as "15", is parsed whole.
                fedbackParams.getNetworkDetail().setSnrWifi(Integer.parseInt(String.valueOf(wifiParams.getSnr()).split("\\.")[0]));

            }
            // Stored as text, so the boolean from isConnectedToWifi becomes "true" or "false".
            fedbackParams.getNetworkDetail().setWifiConnected(String.valueOf(SdkAppHelper.getInstance(context).isConnectedToWifi()));
        }
        catch(Exception ex)
        {
            ErrorLogger.logException(ex, new StringBuilder("Exception in setWifiParameters : "), (String) owner);
        }
    }

    /**Sets the battery parameters on the feedback*/
    public final void fillBattery(BatteryParams batteryParams, RcpFeedback fedbackParams)
    {
        try
        {
            // A null battery holder is skipped without logging. fillWifi, fillDevice,
            // fillNeighbours and fillThroughput instead throw on null input, and the exception is
            // logged.
            if(batteryParams != null)
            {
                // The level is only overwritten when present, so an earlier value survives a null
                // level. Charging state, temperature and voltage are always overwritten.
                if (batteryParams.getBatteryLevel() !=null)
                {
                    fedbackParams.getDeviceDetail().setBatteryLevel(String.valueOf(batteryParams.getBatteryLevel()));
                }
                fedbackParams.getDeviceDetail().setChargerConnected(String.valueOf(batteryParams.isChargingStatus()));
                fedbackParams.getDeviceDetail().setTemperature(batteryParams.getBatteryTemperature());
                fedbackParams.getDeviceDetail().setVoltage(batteryParams.getBatteryVoltage());
            }
        }
        catch(Exception ex)
        {
            ErrorLogger.logException(ex, new StringBuilder("Exception in setBatteryParameters : "), (String) owner);
        }
    }

    /**Builds the DeviceDetail and sets it on the feedback*/
    public final void fillDevice(DeviceParams deviceParams,boolean isPhoneDualSim,RcpFeedback feedbackParams)
    {
        try
        {
            // fillDevice replaces the feedback's DeviceDetail with a new one. It must run before
            // fillBattery, fillLocation and fillOther, which write into its DeviceDetail; running
            // it after them discards their values.
            DeviceDetail deviceDetail = new DeviceDetail();
            deviceDetail.setAndroidId(deviceParams.getAndroidId());
            deviceDetail.setBaseband(deviceParams.getBasebandVersion());
            deviceDetail.setBuildNumber(deviceParams.getBuildNumber());
            deviceDetail.setCoreArchitecture(deviceParams.getCoreArchitecture());
            deviceDetail.setChipset(deviceParams.getDeviceChipSet());
            deviceDetail.setDeviceOS(deviceParams.getDeviceOS());
            deviceDetail.setSerialNumber(deviceParams.getDeviceSerialNo());
            deviceDetail.setFingerprint(deviceParams.getFingurePrint());
            // A null GPS flag leaves the new detail's default in place instead of passing null to
            // the setter.
            if(deviceParams.getGpsEnabled() != null)
            {
                deviceDetail.setGpsEnabled(deviceParams.getGpsEnabled());
            }
            deviceDetail.setAutoDateTimeEnabled(deviceParams.isAutoDateTimeEnable());
            deviceDetail.setEnterprise(deviceParams.getIsEnterprise());
            deviceDetail.setMake(deviceParams.getMake());
            deviceDetail.setModel(deviceParams.getModel());
            // The module name goes on the feedback itself, so it stays set even if a later step
            // throws and the new DeviceDetail is never attached.
            feedbackParams.setNvModule(deviceParams.getModuleName());
            deviceDetail.setVersionName(deviceParams.getVersionName());
            deviceDetail.setSocModel(deviceParams.getSocModel());
            deviceDetail.setPhoneDualSim(isPhoneDualSim);
            deviceDetail.setOsType("Android");
            feedbackParams.setDeviceDetail(deviceDetail);
        }
        catch(Exception ex)
        {
            ErrorLogger.logException(ex, new StringBuilder("Exception in setDeviceParameters : "), (String) owner);
        }
    }

    /**Sets the neighbour info, as JSON, on the feedback*/
    public final void fillNeighbours(NeighbourInfoParams neighbours, RcpFeedback fedbackParams)
    {
        try
        {
            // Gson serializes the holder list to JSON text, and a null list becomes the text
            // "null". A null neighbours argument throws, the exception is logged, and the
            // neighbour info is left unchanged. Because this writes into the NetworkDetail, it
            // must run after fillNetwork.
            fedbackParams.getNetworkDetail().setNeighbourInfo(new Gson().toJson(neighbours.getNeighbourCellHolders()));
        }
        catch(Exception ex)
        {
            ErrorLogger.logException(ex, new StringBuilder("Exception in setNeighbourInfoParameters : "), (String) owner);
        }
    }

    /**Builds the NetworkDetail and sets it on the feedback*/
    public final void fillNetwork(SdkNetworkParamHolder networkParams, RcpFeedback fedbackParams)
    {
        try
        {
            // A null holder leaves the feedback's current NetworkDetail untouched.
            if(networkParams != null)
            {
                NetworkDetail networkDetail = new NetworkDetail();
                // Band and feedback time go on the feedback itself, not on the new detail. They
                // therefore stay set even if a later step throws before the detail is attached at
                // the end.
                if (networkParams.getBand() != null)
                {
                    fedbackParams.setBand(networkParams.getBand());
                }
                if (networkParams.getCapturedDateAndTime() != null)
                {
                    fedbackParams.setFeedbackTime(networkParams.getCapturedDateAndTime());
                }
                if (networkParams.getCellId() != null)
                {
                    networkDetail.setCellId(networkParams.getCellId());
                }
                networkDetail.setCgi(networkParams.getCgi());
                // Falls back to the SIM 2 value when SIM 1 has none; if both are null, null is
                // set.
                if (networkParams.getEnodeB() != null)
                {
                    networkDetail.setENodeB(networkParams.getEnodeB());
                }
                else
                {
                    networkDetail.setENodeB(networkParams.getEnodeBSim2());
                }
                if (networkParams.getMcc() != null)
                {
                    networkDetail.setMcc(networkParams.getMcc());
                }
                if (networkParams.getMnc() != null)
                {
                    networkDetail.setMnc(networkParams.getMnc());
                }
                networkDetail.setNetworkType(networkParams.getNetworkType());
                networkDetail.setNetworkSubType(networkParams.getNetworkSubtype());
                networkDetail.setOperatorName(networkParams.getOperatorName());
                networkDetail.setOperatorNameWhenWifi(networkParams.getOperatorName());
                if (networkParams.getPci() != null)
                {
                    networkDetail.setPci(networkParams.getPci());
                }
                if (networkParams.getTac() != null)
                {
                    networkDetail.setTac(networkParams.getTac());
                }
                // A non-null connection type overrides the subtype set above, so the connection
                // type wins when both exist.
                if (networkParams.getConnectionType() != null)
                {
                    networkDetail.setNetworkSubType(networkParams.getConnectionType());
                }
                // IPv4 is preferred, and IPv6 is used only when there is no IPv4 address. With
                // neither, the internal IP is left at the new detail's default.
                if (networkParams.getIpV4() != null)
                {
                    networkDetail.setInternalIp(networkParams.getIpV4());
                }
                else if (networkParams.getIpV6() != null)
                {
                    networkDetail.setInternalIp(networkParams.getIpV6());
                }
                // NR values come only from the SIM 1 getters and are copied even when null.
                networkDetail.setNrPci(networkParams.getNrPciSim1());
                networkDetail.setNrCellId(networkParams.getNrCellIdSim1());
                networkDetail.setNrTac(networkParams.getNrTacSim1());
                networkDetail.setNrEnodeB(networkParams.getNrGnbSim1());
                networkDetail.setNrCgi(networkParams.getNrCgiSim1());
                networkDetail.setNrEarfcn(networkParams.getNrArfcnSim1());
                networkDetail.setNrBeamId(networkParams.getNrBeamIdSim1());
                networkDetail.setNrBand(networkParams.getNrBandSim1());
                // Attaching the detail last replaces any earlier NetworkDetail. Values written
                // before this call by fillWifi, fillNeighbours or fillThroughput are lost, so
                // those must run afterwards.
                fedbackParams.setNetworkDetail(networkDetail);
            }
        }
        catch(Exception ex)
        {
            ErrorLogger.logException(ex, new StringBuilder("Exception in setNetworkParameters : "), (String) owner);
        }
    }

    /**Builds the KpiDetail from the signal parameters and sets it on the feedback*/
    public final void fillSignal(SdkSignalParameters sdkSignalParams,RcpFeedback fedbackParams) {
        try {
            if(sdkSignalParams != null) {
                // The new KpiDetail replaces the old one. Guarded fields whose source is null keep
                // the new object's defaults, not earlier readings.
                KpiDetail signalDetail = new KpiDetail();
                if (sdkSignalParams.getRsrp() != null) {
                    signalDetail.setRsrp(sdkSignalParams.getRsrp());
                }
                if (sdkSignalParams.getRsrq() != null) {
                    signalDetail.setRsrq(sdkSignalParams.getRsrq());
                }
                if (sdkSignalParams.getRssi() != null) {
                    signalDetail.setRssi(sdkSignalParams.getRssi());
                }
                if (sdkSignalParams.getSinr() != null) {
                    signalDetail.setSinr(sdkSignalParams.getSinr());
                }
                if (sdkSignalParams.getRxLevel() != null) {
                    signalDetail.setRxLevel(sdkSignalParams.getRxLevel());
                }
                if (sdkSignalParams.getRxquality() != null) {
                    signalDetail.setRxQuality(sdkSignalParams.getRxquality());
                }
                if (sdkSignalParams.getRscp() != null) {
                    signalDetail.setRscp(sdkSignalParams.getRscp());
                }
                if (sdkSignalParams.getEcNo() != null) {
                    signalDetail.setEcNo(sdkSignalParams.getEcNo());
                }
                // Unlike the guarded fields above, the NR values come only from SIM 1 and are
                // copied even when null.
                signalDetail.setNrRsrp(sdkSignalParams.getNrRsrpSim1());
                signalDetail.setNrRsrq(sdkSignalParams.getNrRsrqSim1());
                signalDetail.setNrRssi(sdkSignalParams.getNrRssiSim1());
                signalDetail.setNrSinr(sdkSignalParams.getNrSinrSim1());
                fedbackParams.setKpiDetail(signalDetail);
            }
        }
        catch(Exception ex)
        {
            ErrorLogger.logException(ex, new StringBuilder("Exception in setSignalParameters : "), (String) owner);
        }
    }

    public final void fillLocation(LocationParams locationParams,RcpFeedback fedbackParams)
    {
        try
        {
            if(locationParams != null)
            {
                // Accuracy and altitude go on the DeviceDetail, so fillDevice must run first. If
                // the DeviceDetail is null and accuracy is present, the exception comes before
                // latitude and longitude are written, so they stay unset as well.
                if (locationParams.getAccuracy() !=null) {
                    fedbackParams.getDeviceDetail().setLocationAccuracy(locationParams.getAccuracy());
                }
                // Latitude and longitude are written even when null, unlike accuracy and altitude.
                fedbackParams.setLatitude(locationParams.getLatitude());
                fedbackParams.setLongitude(locationParams.getLongitude());
                if (locationParams.getAltitude() !=null) {
                    fedbackParams.getDeviceDetail().setLocationAltitude(locationParams.getAltitude());
                }
            }
        }
        catch(Exception ex)
        {
            ErrorLogger.logException(ex, new StringBuilder("Exception in setLocationParameters : "), (String) owner);
        }
    }

    public final void fillThroughput(ThroughputParams throughputParams, RcpFeedback fedbackParams)
    {
        try
        {
            // Each direction is written only when its holder exists. A null throughputParams or
            // NetworkDetail ends in a logged exception.
            if(throughputParams.getDlHolder() != null) {
                fedbackParams.getNetworkDetail().setDlRate(throughputParams.getDlHolder().getRate());
            }
            if(throughputParams.getUlHolder() != null) {
                fedbackParams.getNetworkDetail().setUlRate(throughputParams.getUlHolder().getRate());
            }
        }
        catch(Exception ex)
        {
            ErrorLogger.logException(ex, new StringBuilder("Exception in setThroughputParameters : "), (String) owner);
        }
    }

    public final void fillOther(RcpFeedback fedbackParams)
    {
        try
        {
            // Reads the stored value through the database helper built from the kept Context.
            String fingerPrint = DeviceInfoDBHelper.getInstance((Context) payload).getPreviousCombination2();
            // Only non-empty text is encrypted. Null or empty text is written as it is, so the
            // feedback fingerprint may end up null or empty.
            fedbackParams.setFingerprint(!TextUtils.isEmpty(fingerPrint)?AesCipher.encrypt(fingerPrint,"AES/CBC/PKCS5Padding"):fingerPrint);
            // Depends on fillDevice having attached a DeviceDetail. Without one, setSdkVersion
            // throws and the exception is logged, but the fingerprint set above remains.
            DeviceDetail deviceDetail = fedbackParams.getDeviceDetail();
            SdkAppHelper.getInstance((Context) payload);
            deviceDetail.setSdkVersion("3.0.0");
        }
        catch(Exception ex)
        {
            ErrorLogger.logException(ex, new StringBuilder("Exception in setOtherFields : "), (String) owner);
        }
    }
}
