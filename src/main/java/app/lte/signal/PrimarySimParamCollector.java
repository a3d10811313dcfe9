/*
 * Fills a PrimarySimNetworkParameters object with the network and serving-cell details of the SIM
 * in slot 1. collectPrimarySimNetworkParams2 gathers the operator name, network type, subtype and
 * MCC/MNC, then hands them to setCellDataIntoPrimarySimParams2. That method copies the non-null
 * values, fetches the cell list (through reflection if the first source returns null) and passes
 * it to setNetworkParams2. setNetworkParams2 picks the first registered cell that passes the
 * operator check and sends it to the LTE, WCDMA or GSM setter; if there is no list at all, it
 * reads the legacy cell location instead. Every path shares the context and TelephonyManager fixed
 * by the first getInstance call, and the isValid* checks filter out placeholder values.
 */
package app.lte.signal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;

import app.device.NetworkStateManager;
import app.device.SdkLogger;
import app.network.SdkNetworkHelper;
import app.network.SimOperatorInfo;
import app.network.info.NetworkInfoCollector;
import app.network.info.SimInfoHelper;
import sim.DualSimChecker;
import network.NetworkHelper;
import speedtest.ErrorLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements NetworkHelper but keeps no per-call state; every result is written into the caller's
 * PrimarySimNetworkParameters object.
 */
public final class PrimarySimParamCollector implements NetworkHelper {

    /**
     * Created lazily by getInstance without synchronization, so two threads calling it for the
     * first time at once could each build an instance.
     */
    public static PrimarySimParamCollector instance;
    public Context context;
    /**
     * Used for the network queries and the GSM phone-type check; the two reflective methods ignore
     * it and fetch their own instance from the context.
     */
    public TelephonyManager telephonyManager;
    public String tag = PrimarySimParamCollector.class.getSimpleName();

    /**
     * The first arguments are kept for the singleton's lifetime.
     */
    public static PrimarySimParamCollector getInstance(Context context, TelephonyManager telephonyManager) {
        // Later calls return the existing instance and ignore their arguments, so a different
        // Context or TelephonyManager passed afterwards has no effect.
        if (instance == null) {
            instance = new PrimarySimParamCollector(context, telephonyManager);
        }
        return instance;
    }

    public PrimarySimParamCollector(Context context, TelephonyManager telephonyManager) {
        this.context = context;
        this.telephonyManager = telephonyManager;
    }

    /**
     * Calls getAllCellInfo on a freshly fetched TelephonyManager through reflection rather than
     * directly; it returns null when the call throws or fails, and only logs the problem.
     */
    public final List<CellInfo> getCellInfoFromHiddenApi2() {
        List<CellInfo> cellInfoList = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class telephonyClass = Class.forName(TelephonyManager.class.getName());
            Method method = telephonyClass.getMethod("getAllCellInfo");
            method.setAccessible(true);
            // The unchecked cast trusts the reflective result to be a List of CellInfo; a null
            // return from the platform is passed through unchanged.
            cellInfoList = (List<CellInfo>) method.invoke(telephonyManager);

        } catch (Exception e) {
            ErrorLogger.logException(e, "Exception in getCellInfoFromHiddenApi() : ", tag);
        } catch (Error e) {
            ErrorLogger.logError(e, "Error in getCellInfoFromHiddenApi() : ", tag);
        }
        SdkLogger.logDebug(tag, "getCellInfoFromHiddenApi, Cell Info from hidden API : " + cellInfoList);
        return cellInfoList;
    }


    /**
     * The lint suppression covers telephony calls that need location or phone-state permission;
     * any SecurityException from them is not among the exceptions this method catches.
     */
    @SuppressLint("MissingPermission")
    public final void collectPrimarySimNetworkParams2(PrimarySimNetworkParameters primarySimNetworkParameters) {
        try {
            Integer carrierSimSubId = null;
            // Resolved before the TelephonyManager null check because the slot-1 subscription id
            // is needed both for the single-SIM early exit and for the home MCC/MNC lookup at the
            // end.
            carrierSimSubId = SimInfoHelper.getInstance(context).getSubIdSim1();

            if (telephonyManager == null) {
                return;
            }
            boolean isDualSim = DualSimChecker.getInstance(context).isDualSim();
            /*
             * True for a single SIM device without a SIM in slot 1
             */
            if (!isDualSim && (carrierSimSubId == null || carrierSimSubId == -1 )) {
                // A dual-SIM device carries on even without a slot-1 subscription id, so later
                // lookups may receive a null id.
                SdkLogger.logInfo(tag, "collectPrimarySimNetworkParams, Device is not dual sim and SIM is not inserted in slot 1");
                return;
            }

            String operatorName = telephonyManager.getNetworkOperatorName();

            // The name read from the TelephonyManager is replaced here, so the value stored on the
            // parameters comes from the slot-1 SIM helper.
            operatorName = SimInfoHelper.getInstance(context).getOperatorNameSim1(context);

            String networkType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();

            // Index 1 of the array returned by getNetworkTypes is used as the subtype; a shorter
            // array throws an index exception, which the catch below does not handle.
            String networkSubType = NetworkInfoCollector.getInstance(context).getNetworkTypes(telephonyManager)[1];

            Integer mcc = null, mnc = null;
            telephonyManager.getNetworkOperator();

            // MCC/MNC of the network serving slot index 0, expected as a list with MCC at index 0
            // and MNC at index 1.
            ArrayList<Integer> mccMnc = (ArrayList<Integer>) SimInfoHelper.getInstance(context).getNetworkMccMncSimSlotIndex(context, 0);

            // Fewer than two entries leave both values null. For example, a list [310, 260] gives
            // mcc 310 and mnc 260, while an empty list leaves both unset downstream.
            if (mccMnc.size() > 1) {
                mcc = mccMnc.get(0);
                mnc = mccMnc.get(1);
            }

            SdkLogger.logDebug(tag, "collectPrimarySimNetworkParams, Operator Name from Telephony Manager is : " + operatorName + ", MCC : " + mcc + ", MNC : " + mnc + ", NetworkType : " + networkType);

            // Runs before the home MCC/MNC step. It also uses mcc and mnc as the SIM values that
            // cell MCC/MNC are compared against on dual-SIM devices.
            setCellDataIntoPrimarySimParams2(primarySimNetworkParameters, operatorName, networkType, networkSubType, mcc, mnc);


            List<Integer> simMccMnc = null;
            try {
                // Failures here are caught locally, so a missing home MCC/MNC does not undo the
                // cell data already written above.
                simMccMnc = SimOperatorInfo.getInstance(context).getSimMccMncBySubId(context, carrierSimSubId);
            } catch (Exception e) {
                SdkLogger.logError("b" , "Exception in " + "isBandAllowed(): " + e.getMessage());
            }

            // Home MCC/MNC are set only when both are available; otherwise any previous values on
            // the object stay as they were.
            if (simMccMnc != null && simMccMnc.size() > 1) {
                primarySimNetworkParameters.setHomeMccSim1(simMccMnc.get(0));
                primarySimNetworkParameters.setHomeMncSim1(simMccMnc.get(1));
            }

        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught at this level; any other runtime exception from
            // the helpers propagates to the caller.
            SdkLogger.logError(tag, "collectPrimarySimNetworkParams() Exception :"
                    + e.getMessage());
        }
    }


    /**
     * The GSM CID and LAC are each written only if they pass their validity check, so placeholder
     * readings leave earlier values in place.
     */
    public final void setNetworkParamsFor2G2(PrimarySimNetworkParameters primarySimNetworkParameters, CellInfoGsm cellInfoGsm) {
        try {
            Integer cellId = cellInfoGsm.getCellIdentity().getCid();
            Integer lac = cellInfoGsm.getCellIdentity().getLac();

            SdkLogger.logDebug(tag, "setNetworkParamsFor2G GSM : CellId = " + cellId + ", LAC = " + lac);

            // For example, a CID of 0, -1 or Integer.MAX_VALUE is skipped, while 4021 is stored.
            if (isValidCellId(cellId)) {
                primarySimNetworkParameters.setCellId(cellId);
            }

            if (isValidLac(lac)) {
                primarySimNetworkParameters.setLac(lac);
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, "setNetworkParamsFor2G() Exception : ", tag);
        } catch (Error e) {
            ErrorLogger.logError(e, "setNetworkParamsFor2G() Error : ", tag);
        }
    }

    /**
     * Writes the LTE cell identity, PCI, TAC, bandwidth and EARFCN; any exception is logged, and
     * fields already set before it stay set.
     */
    public final void setNetworkParamsForLte(PrimarySimNetworkParameters primarySimNetworkParameters, CellInfoLte cellInfoLte) {
        try {
            Integer cellId = cellInfoLte.getCellIdentity().getCi();
            Integer pci = cellInfoLte.getCellIdentity().getPci();
            Integer tac = cellInfoLte.getCellIdentity().getTac();

            SdkLogger.logDebug(tag, "setNetworkParamsFor3G WCDMA: CellId = " + cellId + ", TAC = " + pci + ", TAC " + tac);

            if (isValidCellId(cellId)) {
                primarySimNetworkParameters.setCellId(cellId);
            }

            // The PCI reuses the PSC range check, so only 0 to 511 is accepted; for example, 300
            // is stored and 600 is dropped.
            if (isValidPsc(pci)) {
                primarySimNetworkParameters.setPci(pci);
            }

            // The TAC is screened by the LAC rule, which rejects 0, -1 and Integer.MAX_VALUE.
            if (isValidLac(tac)) {
                primarySimNetworkParameters.setTac(tac);
            }

            // Bandwidth is copied without validation on API 28 and above, so any value the
            // platform reports for an unknown bandwidth is stored as is.
            if (Build.VERSION.SDK_INT >= 28) {
                primarySimNetworkParameters.setBandwidth(cellInfoLte.getCellIdentity().getBandwidth());
            }


            // The EARFCN getter is read only when NetworkStateManager reports Android 7 or later,
            // and its value is stored without a range check here, unlike the cell-location path.
            if (NetworkStateManager.getInstance(context).isAndroid7OrLater()) {
                primarySimNetworkParameters.setEarfcn(cellInfoLte.getCellIdentity().getEarfcn());
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, "setNetworkParamsForLTE() Exception : ", tag);
        } catch (Error e) {
            ErrorLogger.logError(e, "setNetworkParamsForLTE() Error : ", tag);
        }
    }

    /**
     * Same pattern for WCDMA: the CID, LAC and PSC are read as primitive ints and each is stored
     * only if it passes its check.
     */
    public final void setNetworkParamsFor3G2(PrimarySimNetworkParameters primarySimNetworkParameters, CellInfoWcdma cellInfoWcdma) {
        try {
            int cellId = cellInfoWcdma.getCellIdentity().getCid();
            int lac = cellInfoWcdma.getCellIdentity().getLac();
            int psc = cellInfoWcdma.getCellIdentity().getPsc();

            SdkLogger.logDebug(tag, "setNetworkParamsFor3G WCDMA: CellId = " + cellId + ", LAC = " + lac + ", PSC " + psc);

            if (isValidCellId(cellId)) {
                primarySimNetworkParameters.setCellId(cellId);
            }

            if (isValidLac(lac)) {
                primarySimNetworkParameters.setLac(lac);
            }

            if (isValidPsc(psc)) {
                primarySimNetworkParameters.setPsc(psc);
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, "setNetworkParamsFor3G() Exception : ", tag);
        } catch (Error e) {
            ErrorLogger.logError(e, "setNetworkParamsFor3G() Error : ", tag);
        }
    }


    /**
     * Copies only non-null values, so a null argument keeps whatever the object already holds,
     * then fills in cell details and, if needed, a fallback network type.
     */
    @SuppressLint("MissingPermission")
    public final void setCellDataIntoPrimarySimParams2(PrimarySimNetworkParameters primarySimNetworkParameters, String operatorName, String networkType, String networkSubType, Integer mcc, Integer mnc) {
        try {
            if (operatorName != null) {
                primarySimNetworkParameters.setOperatorName(operatorName);
            }
            if (networkType != null) {
                primarySimNetworkParameters.setNetworkType(networkType);
            }
            if (networkSubType != null) {
                primarySimNetworkParameters.setNetworkSubtype(networkSubType);
            }
            if (mcc != null) {
                primarySimNetworkParameters.setMcc(mcc);
            }
            if (mnc != null) {
                primarySimNetworkParameters.setMnc(mnc);
            }

            // The status flag is cleared on every call, before any cell lookup can fail.
            primarySimNetworkParameters.setStatusFlag(false);

            // If this returns null, the reflective getAllCellInfo is tried next; if that also
            // yields null, setNetworkParams2 falls back to the legacy cell location.
            List<CellInfo> cellInfoList = NetworkInfoCollector.getInstance(context).getAllCellInfo2(telephonyManager);
            if (cellInfoList == null) {
                cellInfoList = getCellInfoFromHiddenApi2();
            }

            setNetworkParams2(primarySimNetworkParameters, cellInfoList, mcc, mnc);


            // A null or "NONE" network type makes NetworkInfoCollector fill in the type on the
            // parameters object; the match ignores case, so "none" qualifies too.
            if (networkType == null || "NONE".equalsIgnoreCase(networkType)) {
                NetworkInfoCollector.getInstance(context).getNetworkTypeFromKPIForPrimarySim(primarySimNetworkParameters);
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, "Exception in setCellDataIntoPrimarySimParams() : ", tag);
        }
    }


    /**
     * simMcc and simMnc are the serving-network values from collectPrimarySimNetworkParams2 and
     * are compared with each cell's MCC/MNC only on dual-SIM devices.
     */
    public final void setNetworkParams2(PrimarySimNetworkParameters primarySimNetworkParameters, List<CellInfo> cellInfoList, Integer simMcc, Integer simMnc) {
        try {
            if (cellInfoList != null) {

                SdkLogger.logDebug(tag, "setNetworkParams, Size of Cell Info list is : " + cellInfoList.size() + "\n All Cell Info : " + cellInfoList);

                com.welvador.passivesdk.service.SdkLogger.debug(tag, "Primary Sim, Size of Cell Info list is : " + cellInfoList.size() + "\n All Cell Info : " + cellInfoList);

                // At most one cell is applied, because each technology branch breaks after its
                // setter runs. Unregistered cells, cells with a null identity and cells that fail
                // the operator check are passed over.
                for (int i = 0; i < cellInfoList.size(); i++) {
                    CellInfo cell = cellInfoList.get(i);
                    // These are reset for each cell, so a registered cell with an empty MCC/MNC
                    // string or no short name is compared using null or empty values.
                    Integer cellInfoMcc = null;
                    String cellInfoOperatorAlphaShort = "";
                    Integer cellInfoMnc = null;

                    // Unregistered cells are neighbour measurements, not the serving cell, so they
                    // are skipped.
                    if (cell == null || !cell.isRegistered()) {
                        continue;
                    }

                    SdkLogger.logDebug(tag, "setNetworkParams, Cell Info is Registered : " + cell);

                    // The registered flag is set as soon as any registered cell is seen, even if
                    // that cell then fails the operator check and no parameters are copied.
                    primarySimNetworkParameters.setIsSim1Registered(true);

                    if (cell instanceof CellInfoLte) {
                        CellInfoLte cellInfoLte = (CellInfoLte) cell;

                        if (cellInfoLte.getCellIdentity() != null) {

                            // From API 28 the string getters are used, and empty strings leave the
                            // MCC/MNC null. Older levels use the int getters.
                            if (Build.VERSION.SDK_INT >= 28) {

                                // Integer.parseInt drops leading zeros, so MNC "05" becomes 5. A
                                // non-numeric string throws NumberFormatException, which the outer
                                // catch logs, and the rest of the list is not examined.
                                if (!TextUtils.isEmpty(cellInfoLte.getCellIdentity().getMccString())) {
                                    cellInfoMcc = Integer.parseInt(cellInfoLte.getCellIdentity().getMccString());
                                }

                                if (!TextUtils.isEmpty(cellInfoLte.getCellIdentity().getMncString())) {
                                    cellInfoMnc = Integer.parseInt(cellInfoLte.getCellIdentity().getMncString());
                                }

                                if (cellInfoLte.getCellIdentity().getOperatorAlphaShort() != null) {
                                    cellInfoOperatorAlphaShort = cellInfoLte.getCellIdentity().getOperatorAlphaShort().toString();
                                }

                            } else {
                                // Below API 28 the int getters are used. They report an unknown
                                // value as a platform sentinel rather than null, so that sentinel
                                // reaches the comparison.
                                cellInfoMcc = cellInfoLte.getCellIdentity().getMcc();
                                cellInfoMnc = cellInfoLte.getCellIdentity().getMnc();
                            }

                            // On a single-SIM device the first registered LTE cell is accepted
                            // outright. On a dual-SIM device it must match the SIM MCC/MNC or the
                            // operator name, so the other SIM's serving cell can be skipped.
                            if (!DualSimChecker.getInstance(context).isDualSim()
                                    || NetworkInfoCollector.getInstance(context).isValidToCapture(simMcc, simMnc, cellInfoMcc, cellInfoMnc)
                                    || NetworkInfoCollector.getInstance(context).isValidOperatorName(primarySimNetworkParameters.getOperatorName(), cellInfoOperatorAlphaShort)) {

                                setNetworkParamsForLte(primarySimNetworkParameters, cellInfoLte);

                                // Stops at the first accepted cell, so on devices that list
                                // several registered cells the earliest one in list order wins.
                                break;
                            }

                        }
                    } else if (cell instanceof CellInfoWcdma) {
                        // The WCDMA branch repeats the LTE extraction and acceptance rule, then
                        // delegates to setNetworkParamsFor3G2.
                        CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cell;
                        if (cellInfoWcdma.getCellIdentity() != null) {

                            if (Build.VERSION.SDK_INT >= 28) {

                                if (!TextUtils.isEmpty(cellInfoWcdma.getCellIdentity().getMccString())) {
                                    cellInfoMcc = Integer.parseInt(cellInfoWcdma.getCellIdentity().getMccString());
                                }

                                if (!TextUtils.isEmpty(cellInfoWcdma.getCellIdentity().getMncString())) {
                                    cellInfoMnc = Integer.parseInt(cellInfoWcdma.getCellIdentity().getMncString());
                                }

                                if (cellInfoWcdma.getCellIdentity().getOperatorAlphaShort() != null) {
                                    cellInfoOperatorAlphaShort = cellInfoWcdma.getCellIdentity().getOperatorAlphaShort().toString();
                                }

                            } else {
                                cellInfoMcc = cellInfoWcdma.getCellIdentity().getMcc();
                                cellInfoMnc = cellInfoWcdma.getCellIdentity().getMnc();
                            }

                            if (!DualSimChecker.getInstance(context).isDualSim()
                                    || NetworkInfoCollector.getInstance(context).isValidToCapture(simMcc, simMnc, cellInfoMcc, cellInfoMnc)
                                    || NetworkInfoCollector.getInstance(context).isValidOperatorName(primarySimNetworkParameters.getOperatorName(), cellInfoOperatorAlphaShort)) {

                                setNetworkParamsFor3G2(primarySimNetworkParameters, cellInfoWcdma);

                                break;
                            }
                        }
                    } else if (cell instanceof CellInfoGsm) {
                        // The GSM branch repeats the same extraction and acceptance rule, then
                        // delegates to setNetworkParamsFor2G2.
                        CellInfoGsm cellInfoGsm = (CellInfoGsm) cell;
                        if (cellInfoGsm.getCellIdentity() != null) {

                            if (Build.VERSION.SDK_INT >= 28) {

                                if (!TextUtils.isEmpty(cellInfoGsm.getCellIdentity().getMccString())) {
                                    cellInfoMcc = Integer.parseInt(cellInfoGsm.getCellIdentity().getMccString());
                                }

                                if (!TextUtils.isEmpty(cellInfoGsm.getCellIdentity().getMncString())) {
                                    cellInfoMnc = Integer.parseInt(cellInfoGsm.getCellIdentity().getMncString());
                                }

                                if (cellInfoGsm.getCellIdentity().getOperatorAlphaShort() != null) {
                                    cellInfoOperatorAlphaShort = cellInfoGsm.getCellIdentity().getOperatorAlphaShort().toString();
                                }

                            } else {
                                cellInfoMcc = cellInfoGsm.getCellIdentity().getMcc();
                                cellInfoMnc = cellInfoGsm.getCellIdentity().getMnc();
                            }

                            if (!DualSimChecker.getInstance(context).isDualSim()
                                    || NetworkInfoCollector.getInstance(context).isValidToCapture(simMcc, simMnc, cellInfoMcc, cellInfoMnc)
                                    || NetworkInfoCollector.getInstance(context).isValidOperatorName(primarySimNetworkParameters.getOperatorName(), cellInfoOperatorAlphaShort)) {

                                setNetworkParamsFor2G2(primarySimNetworkParameters, cellInfoGsm);

                                break;
                            }
                        }
                    }
                }
            } else {
                SdkLogger.logDebug(tag, "setNetworkParams, Cell Info is not initialized");
                // Reached only when both cell-list sources returned null; an empty list skips this
                // fallback and leaves the cell fields untouched.
                getNetworkParamsFromCellLocation2(primarySimNetworkParameters);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, "setNetworkParams() Exception : ", tag);
        } catch (Error e) {
            ErrorLogger.logError(e, "setNetworkParams() Error : ", tag);
        }
    }

    /**
     * Reads getCellLocation through reflection, then interprets it using the network type already
     * stored on the parameters object, so setCellDataIntoPrimarySimParams2 must have set that type
     * first.
     */
    public final void getNetworkParamsFromCellLocation2(PrimarySimNetworkParameters primarySimNetworkParameters) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class telephonyClass = Class.forName(TelephonyManager.class.getName());
            Method method = telephonyClass.getMethod("getCellLocation");
            method.setAccessible(true);
            Object location = method.invoke(telephonyManager);

            Integer psc = null;
            Integer cellId = null;
            Integer tac = null;
            Integer earfcn = null;

            // Only GSM-type phones are handled; other phone types only log a message. The cast
            // below would throw ClassCastException for any other location class, and the outer
            // catch would log it.
            if (this.telephonyManager != null && this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                GsmCellLocation cellLocation = (GsmCellLocation) location;
                if (cellLocation != null) {
                    // The LAC of the legacy location is kept in the tac variable and is later
                    // stored as TAC for LTE, or as LAC otherwise.
                    tac = cellLocation.getLac();

                    if (isValidPsc(cellLocation.getPsc())) {
                        psc = cellLocation.getPsc();
                    } else {
                        // When the location's PSC is outside 0 to 511, a value derived from the
                        // area code is requested instead; it may still fail the range check
                        // further down.
                        psc = NetworkInfoCollector.getInstance(context).getPscFromHiddenApi(tac, this.telephonyManager);
                    }

                    if (isValidCellId(cellLocation.getCid())) {
                        cellId = cellLocation.getCid();
                    }
                }

                // Reads the EARFCN through NetworkInfoCollector on Android 7 and later only;
                // otherwise earfcn stays null and is never stored.
                if (NetworkStateManager.getInstance(context).isAndroid7OrLater()) {
                    earfcn = NetworkInfoCollector.getInstance(context).getEarfcnFromHiddenApi(tac, this.telephonyManager);

                }

                // For a 3G network type, a valid CID is passed through convertCgiToCellId before
                // it is stored; other types keep the raw CID.
                if (isValidCellId(cellId) && primarySimNetworkParameters.getNetworkType() != null
                        && primarySimNetworkParameters.getNetworkType().equalsIgnoreCase("3G")) {
                    cellId = NetworkInfoCollector.getInstance(context).convertCgiToCellId(cellId);
                }

                // Written unconditionally, so an invalid or missing CID replaces any earlier cell
                // id with null.
                primarySimNetworkParameters.setCellId(cellId);

                SdkLogger.logDebug(tag, "getNetworkParamsFromCellLocation Data PCI=" + psc + ", CellId=" + cellId + ", TAC=" + tac + ", EARFCN=" + earfcn);

                if (primarySimNetworkParameters.getNetworkType() != null && primarySimNetworkParameters.getNetworkType().equalsIgnoreCase("LTE")) {

                    if (isValidLac(tac)) {
                        primarySimNetworkParameters.setTac(tac);
                    }

                    if (isValidPsc(psc)) {
                        primarySimNetworkParameters.setPci(psc);
                    }

                    // Only EARFCNs from 0 to 65535 are stored; for example, 1300 is kept, while -1
                    // or 70000 is dropped.
                    if (earfcn != null && (earfcn >= 0 && earfcn <= 65535)) {
                        primarySimNetworkParameters.setEarfcn(earfcn);
                    }

                } else {
                    // For non-LTE types the LAC and PSC are stored without validation, so null or
                    // placeholder values overwrite earlier ones.
                    primarySimNetworkParameters.setLac(tac);
                    primarySimNetworkParameters.setPsc(psc);

                }
            } else {
                SdkLogger.logDebug(tag, "getNetworkParamsFromCellLocation(): Phone is not GSM");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, "Exception in getNetworkParamsFromCellLocation() : ", tag);
        } catch (Error e) {
            ErrorLogger.logError(e, "Error in getNetworkParamsFromCellLocation() : ", tag);
        }
    }

    /**
     * Rejects null and the placeholders 0, -1 and Integer.MAX_VALUE; any other value, including
     * other negatives such as -5, counts as valid.
     */
    public final boolean isValidCellId(Integer cellId) {
        return (cellId != null && cellId != 0 && cellId != -1 && cellId != Integer.MAX_VALUE);
    }

    /**
     * Accepts only 0 to 511 inclusive; it is also used for LTE PCI, so 511 passes and 512 or -1
     * fails.
     */
    public final boolean isValidPsc(Integer psc) {
        return (psc != null && (psc >= 0 && psc <= 511));
    }

    /**
     * Applied to both LAC and TAC; it rejects null, 0, -1 and Integer.MAX_VALUE, so for example
     * 65534 passes.
     */
    public final boolean isValidLac(Integer lac) {
        return (lac != null && lac != 0 && lac != Integer.MAX_VALUE && lac != -1);
    }

}
