/*
 * Assembles PassiveDataRecord instances from signal, network and neighbour data.
 * buildSdkSignalParameters merges both SIMs from CommonParameters into one SdkSignalParameters:
 * the primary SIM in the Sim1 and unprefixed fields, the secondary in the Sim2 and voice-prefixed
 * fields. initializePreviousNetworkParams2 and initializePreviousSignalParams2 choose their source
 * by SdkAppHelper.isAndroid7OrAbove(), and captureNeighbourInfo3 captures neighbours only when
 * none were passed in. collectPassiveData3 takes a base record from PassiveDataCapture and sets
 * these parts on it, along with the device ID and event-specific MCC/MNC handling. Exceptions are
 * logged and turned into fallback return values rather than rethrown.
 */
package com.welvador.passivesdk.capture;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.NetworkData;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimSignalParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimSignalParameters;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.csv.PassiveDataRecord;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import app.analytics.QuadaRenHelper;
import app.device.DeviceInfoCollector;
import app.network.SdkNetworkParamHelper;

import java.util.Objects;
import speedtest.ErrorLogger;

public class PassiveDataBuilder {

    private Context context;
    private String tag = "i";
    /**
     * Shared instance from getInstance. The constructor is public, so separate instances can also
     * exist, each with its own context.
     */
    private static PassiveDataBuilder instance;

    private int lastLevel=0;
    private int lastSignal=0;
    private int lastCellId=0;
    private int lastMnc=0;
    private int lastPci=0;
    private double lastRatio=0.00;

    public PassiveDataBuilder(Context context) {
        this.context = context;
    }

    public static PassiveDataBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new PassiveDataBuilder(context);
        }
        return instance;
    }

    /**
     * Copies the secondary SIM's twelve readings into the Sim2 NR fields and the voice-prefixed
     * fields. A null parameters object, secondary entry or signal entry leaves the target
     * untouched.
     */
    private void fillSecondarySimParams(CommonParameters commonParameters, SdkSignalParameters sdkSignalParameters) {
        try {
            if (commonParameters != null && commonParameters.getSecondarySimParameters() != null) {
                SecondarySimSignalParameters signalParams = commonParameters.getSecondarySimParameters().getSecondarySimSignalParameters();
                if (signalParams != null) {
                    sdkSignalParameters.setNrRsrpSim2(signalParams.getNrRsrp());
                    sdkSignalParameters.setNrRsrqSim2(signalParams.getNrRsrq());
                    sdkSignalParameters.setNrSinrSim2(signalParams.getNrSinr());
                    sdkSignalParameters.setVoiceRsrp(signalParams.getRsrp());
                    sdkSignalParameters.setVoiceRsrq(signalParams.getRsrq());
                    sdkSignalParameters.setVoiceRssi(signalParams.getRssi());
                    sdkSignalParameters.setVoiceSinr(signalParams.getSinr());
                    sdkSignalParameters.setVoiceRscp(signalParams.getRscp());
                    sdkSignalParameters.setVoiceEcNo(signalParams.getEcNo());
                    sdkSignalParameters.setVoiceEcIo(signalParams.getEcIo());
                    sdkSignalParameters.setVoiceRxLevel(signalParams.getRxLevel());
                    sdkSignalParameters.setVoiceRxquality(signalParams.getRxquality());
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex,
                    new StringBuilder("Exception in getSdkSignalParametersFromCommonData for secondary sim : "),
                    tag);
        }
    }


    /**
     * True when the current neighbour list has no more entries than the history list and the
     * network params carry a cell ID. For example, 3 current entries against 5 in history with a
     * cell ID gives true; 6 against 5 gives false. A null argument or list throws inside the try
     * and yields false.
     */
    public boolean isNeighbourUpdated2(NeighbourInfoParams currentNeighbourInfoParams, NeighbourInfoParams history, SdkNetworkParamHolder networkParams) {
        boolean isNeighbourUpdated2 = false;

        try {
            int size = currentNeighbourInfoParams.getNeighbourCellHolders().size();
            int historySize = history.getNeighbourCellHolders().size();
            if (size <= historySize && networkParams != null && networkParams.getCellId() != null) {
                isNeighbourUpdated2 = true;
            }

        } catch (Exception ex) {
            ErrorLogger.logException(ex,
                    new StringBuilder("Exception in isNeighbourUpdated() : "), tag);
        }
        return isNeighbourUpdated2;
    }

    /**
     * Returns a fresh capture. When isAndroid7OrAbove() is true it uses SIM details,
     * commonParameters and mnc; otherwise it uses networkData alone. The passed-in holder is
     * returned only when the capture throws.
     */
    public SdkNetworkParamHolder initializePreviousNetworkParams2(SdkNetworkParamHolder sdkNetworkParamHolder, long date, String deviceId, String caughtEvent, CommonParameters commonParameters, NetworkData networkData, String mnc) {
        try {
            if (SdkAppHelper.getInstance(context).isAndroid7OrAbove()) {
                return PassiveDataCapture.captureNetworkParamsWithSims(context, date, deviceId, caughtEvent, commonParameters, networkData, mnc);
            } else {
                return PassiveDataCapture.captureNetworkParams2(context, date, deviceId, caughtEvent, networkData);
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex,
                    new StringBuilder("Exception in initializePreviousNetworkParams() : "), tag);
        }
        return sdkNetworkParamHolder;
    }


    /**
     * Same choice for signals: the current parameters on the first route, a new
     * DeviceInfoCollector reading otherwise. previousSignalParameters comes back only if that
     * reading throws.
     */
    public SdkSignalParameters initializePreviousSignalParams2(SdkSignalParameters previousSignalParameters, SdkSignalParameters currentSignalParameters) {
        SdkSignalParameters sdkSignalParams = previousSignalParameters;
        try {
            if (SdkAppHelper.getInstance(context).isAndroid7OrAbove()) {
                sdkSignalParams = currentSignalParameters;
            } else {
                sdkSignalParams = new DeviceInfoCollector(context).getSignalParameters2();
            }

        } catch (Exception ex) {
            ErrorLogger.logException(ex,
                    new StringBuilder("Exception in initializePreviousSignalParams() : "), tag);
        }
        return sdkSignalParams;
    }


    /**
     * Always returns a new object. If QuadaRenHelper.getInstance yields null, requireNonNull
     * throws, both fills are skipped, and no fields are set. The two fill calls write disjoint
     * fields, so their order does not change the result.
     */
    public SdkSignalParameters buildSdkSignalParameters(CommonParameters commonParameters, String caughtEventBy) {
        SdkSignalParameters sdkSignalParameters = new SdkSignalParameters();
        try {

            Objects.requireNonNull(QuadaRenHelper.getInstance(context));

            fillPrimarySimParams(commonParameters, sdkSignalParameters);
            fillSecondarySimParams(commonParameters, sdkSignalParameters);


        } catch (Exception ex) {
            ErrorLogger.logException(ex,
                    new StringBuilder("Exception in getSdkSignalParametersFromCommonData : "), tag);
        }
        return sdkSignalParameters;
    }


    /**
     * Copies the primary SIM into the Sim1 NR fields and the unprefixed fields; a null anywhere
     * along the chain leaves them unset.
     */
    private void fillPrimarySimParams(CommonParameters commonParameters, SdkSignalParameters sdkSignalParameters) {
        try {
            if (commonParameters != null && commonParameters.getPrimarySimParameters() != null) {
                PrimarySimSignalParameters signalParams = commonParameters.getPrimarySimParameters().getPrimarySimSignalParameters();

                if (signalParams != null) {
                    sdkSignalParameters.setNrRsrpSim1(signalParams.getNrRsrp());
                    sdkSignalParameters.setNrRsrqSim1(signalParams.getNrRsrq());
                    sdkSignalParameters.setNrSinrSim1(signalParams.getNrSinr());
                    sdkSignalParameters.setRsrp(signalParams.getRsrp());
                    sdkSignalParameters.setRsrq(signalParams.getRsrq());
                    sdkSignalParameters.setRssi(signalParams.getRssi());
                    sdkSignalParameters.setSinr(signalParams.getSinr());
                    sdkSignalParameters.setRscp(signalParams.getRscp());
                    sdkSignalParameters.setEcNo(signalParams.getEcNo());
                    sdkSignalParameters.setEcIo(signalParams.getEcIo());
                    sdkSignalParameters.setRxLevel(signalParams.getRxLevel());
                    sdkSignalParameters.setRxquality(signalParams.getRxquality());
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex,
                    new StringBuilder("Exception in getSdkSignalParametersFromCommonData for primary sim : "),
                    tag);
        }
    }


    /**
     * Nothing is written to the record. A non-null record only triggers the QuadaRenHelper null
     * check, and a failure there is logged.
     */
    public void checkSignalValueChanging(PassiveDataRecord passiveDataRecord, String eventBy) {
        if (passiveDataRecord != null) {
            try {
                Objects.requireNonNull(QuadaRenHelper.getInstance(context));
            } catch (Exception ex) {
                ErrorLogger.logException(ex,
                        new StringBuilder("Exception in isSignalValueChanging() : "), tag);
            }
        }
    }

    /**
     * A non-null input is returned as is, so already captured neighbour data is never replaced.
     * Otherwise a new capture is made with two values looked up from the network holder. An
     * exception during capture returns null.
     */
    public NeighbourInfoParams captureNeighbourInfo3(NeighbourInfoParams neighbourInfoParams, SdkNetworkParamHolder sdkNetworkParamHolder, String eventBy) {
        if (neighbourInfoParams == null) {
            try {
                if (sdkNetworkParamHolder != null) {
                    Integer pciFromDataSubId = null;
                    Integer exactMnc = null;

                    // The two lookups are guarded separately, so a failure in one still lets the
                    // other run; the failed value stays null.
                    try {
                        pciFromDataSubId = SdkNetworkParamHelper.getInstance(context).getNeighborPciFromHolder(sdkNetworkParamHolder);
                    } catch (Exception ex) {
                        app.device.SdkLogger.logError("b", "Exception in getPCIForDataSubId(): " + ex.getMessage());
                    }

                    try {
                        exactMnc = SdkNetworkParamHelper.getInstance(context).getNeighborPci(sdkNetworkParamHolder);
                    } catch (Exception ex) {
                        app.device.SdkLogger.logError("b", "Exception in getMNCForDataSubId(): " + ex.getMessage());
                    }

                    neighbourInfoParams = new DeviceInfoCollector(context).captureNeighbourInfo4(context, eventBy, pciFromDataSubId, exactMnc);
                } else {
                    // Without a network holder, the capture runs with both looked-up values null.
                    neighbourInfoParams = new DeviceInfoCollector(context).captureNeighbourInfo4(context, eventBy, null, null);
                }

            } catch (Exception ex) {
                ErrorLogger.logException(ex,
                        new StringBuilder("Exception in captureNeighbourInfo() : "), tag);
            }
        }
        return neighbourInfoParams;
    }


    /**
     * Builds the record for one event. Any exception, including one caused by a null base record
     * from capturePassiveData2 or a null caughtEventBy, is logged and makes the result null, so
     * callers must handle null.
     */
    public PassiveDataRecord collectPassiveData3(SdkSignalParameters sdkSignalParameters, SdkNetworkParamHolder previousNetworkParams, NeighbourInfoParams previousNeighbourInfoParams, long date, String deviceId, String caughtEventBy, android.location.Location location, NetworkData networkData) {
        PassiveDataRecord passiveDataRecord = null;

        try {
            passiveDataRecord = PassiveDataCapture.capturePassiveData2(context, date, deviceId, location, caughtEventBy, networkData);

            // The caller's network, neighbour and signal parts are set after the base capture, so
            // they are what the record carries for those parts.
            passiveDataRecord.setNetworkParams(previousNetworkParams);
            passiveDataRecord.setNeighbourInfoParams(previousNeighbourInfoParams);
            passiveDataRecord.setSignalParameters(sdkSignalParameters);
            setDeviceIdIntoData2(passiveDataRecord);
            // The SIM 2 capture flag is recorded only when network params are present.
            if (passiveDataRecord.getNetworkParams() != null) {
                passiveDataRecord.getNetworkParams().setIsAbleToCapture2SimData(new DeviceInfoCollector(context).isSim2Capturing());
            }

            // Event names are matched ignoring case. "Network Switch Last Parameter" gets extra
            // parameters from PassiveDataCapture, while "No Coverage" and "Airplane Mode" get both
            // MCC/MNC setters applied.
            if (caughtEventBy.equalsIgnoreCase("Network Switch Last Parameter")) {
                PassiveDataCapture.setParamsForNetworkSwitchLastParameter(context, passiveDataRecord);
            }

            if (caughtEventBy.equalsIgnoreCase("No Coverage") || caughtEventBy.equalsIgnoreCase("Airplane Mode")) {
                PassiveDataCapture.setMccMncForNoneRowCapturing2(context, passiveDataRecord);
                PassiveDataCapture.setHomeNetworkMccMncForNoneRowCapturing2(context, passiveDataRecord);
            }


        } catch (Exception ex) {
            ErrorLogger.logException(ex,
                    new StringBuilder("Exception in collectPassiveData() : "), tag);
            passiveDataRecord = null;
        }
        return passiveDataRecord;

    }

    /**
     * A stored device ID that passes isValidString is put on the record. Otherwise the ID is
     * cleared to null only when the server configuration value is "false" in any case; any other
     * value keeps whatever ID the record already had. A failing QuadaRenHelper check skips the
     * configuration lookup and also keeps the record's ID.
     */
    private void setDeviceIdIntoData2(PassiveDataRecord passiveDataRecord) {
        try {
            if (SdkAppHelper.getInstance(context).isValidString(PassivePreferences.getInstance(context).getDeviceId(context))) {
                passiveDataRecord.setDeviceId(PassivePreferences.getInstance(context).getDeviceId(context));
            } else {
                Objects.requireNonNull(QuadaRenHelper.getInstance(context));
                if ("false".equalsIgnoreCase(SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId())) {
                    passiveDataRecord.setDeviceId(null);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex,
                    new StringBuilder("Exception in setDeviceIdIntoData() : "), tag);
        }
    }
}
