/*
 * Gathers operator and cell details for the SIM in the second slot and writes them into a
 * SecondarySimNetworkParameters object. collectSecondarySimNetworkParams2 is the entry point: it
 * checks that a second SIM is present, reads the operator name, network type and MCC/MNC from
 * helper singletons, and passes them to setCellDataIntoSecondarySimParams2. That method stores
 * them and gets a cell list, either from NetworkInfoCollector or by reflection. setNetworkParams3
 * then scans the list for the first registered LTE, WCDMA or GSM cell that passes the match check
 * and fills the cell fields through a per-technology setter. If the list is null, it reads the
 * cell location by reflection instead. The isValid* checks decide which raw values are stored, and
 * the cell-reading methods log exceptions and Errors instead of throwing them.
 */
package app.signal;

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

import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;

import app.device.NetworkStateManager;
import app.device.SdkLogger;
import app.network.SimOperatorInfo;
import app.network.info.ESimChecker;
import app.network.info.NetworkInfoCollector;
import app.network.info.SimInfoHelper;
import sim.DualSimChecker;
import network.NetworkHelper;
import speedtest.ErrorLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SecondarySimNetworkCollector implements NetworkHelper {

    /**
     * The singleton slot is public, so code outside this class can replace or clear the instance
     * that getInstance hands out.
     */
    public static SecondarySimNetworkCollector instance;
    /**
     * Used as the log tag for every SdkLogger and ErrorLogger call in this class.
     */
    public String tag = SecondarySimNetworkCollector.class.getSimpleName();
    public Context context;
    /**
     * Used by the collection and cell-location paths and passed on to NetworkInfoCollector.
     * fetchCellInfoViaHiddenApi ignores it and asks the context for its own TelephonyManager.
     */
    public TelephonyManager telephonyManager;

    /**
     * The first arguments are kept for the singleton's lifetime.
     */
    public static SecondarySimNetworkCollector getInstance(Context context, TelephonyManager telephonyManager) {
        if (instance == null) {
            instance = new SecondarySimNetworkCollector(context, telephonyManager);
        }
        return instance;
    }

    public SecondarySimNetworkCollector(Context context, TelephonyManager telMgr) {
        this.context = context;
        this.telephonyManager = telMgr;
    }

    /**
     * This method used to get all cell information from hidden API
     */
    public final List<CellInfo> fetchCellInfoViaHiddenApi() {
        List<CellInfo> cellInfo = null;
        try {
            // This is the context's TelephonyManager, not the injected one, so the cell list is
            // not tied to any subscription that the injected manager was built for.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyManagerClass = Class.forName(TelephonyManager.class.getName());
            // getMethod finds only public methods; a lookup failure throws NoSuchMethodException,
            // which is logged below and leaves the result null.
            Method methodAllCellInfo = telephonyManagerClass.getMethod("getAllCellInfo");
            methodAllCellInfo.setAccessible(true);
            // The raw List cast is unchecked, so the element type is not verified here. A null
            // from the platform is returned as null and makes setNetworkParams3 use the
            // cell-location fallback.
            cellInfo = ((List) methodAllCellInfo.invoke(tm));
        } catch (Exception e) {
            // Both exceptions and Errors, for example a failure in the reflected call, are logged,
            // and the method then returns null instead of throwing.
            ErrorLogger.logException(e, new StringBuilder("Exception in getCellInfoFromHiddenApi() : "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error in getCellInfoFromHiddenApi() : "), tag);
        }
        SdkLogger.logDebug(tag, "getCellInfoFromHiddenApi, Cell Info from hidden API : " + cellInfo);
        return cellInfo;
    }

    /**
     * This method used to get all details for Secondary Sim
     */
    @SuppressLint("MissingPermission")
    public final void collectSecondarySimNetworkParams2(SecondarySimNetworkParameters secondarySimNetworkParameters) {
        try {
            List<Integer> integerList;
            // The value from getSubIdSim2 is held in mccSim2. Later it is passed to
            // getSimMccMncBySubId as a subscription id, so null or -1 here means no subscription
            // was found for slot 2.
            Integer mccSim2 = SimInfoHelper.getInstance(context).getSubIdSim2();
            // Collection stops only when both are true: the checker reports a single-SIM device
            // and no slot-2 subscription exists. A dual-SIM device with an empty slot 2 still goes
            // on.
            if (!DualSimChecker.getInstance(context).isDualSim() && (mccSim2 == null || mccSim2 == -1)) {
                SdkLogger.logInfo(tag, "collectPrimarySimNetworkParams, Device is not dual sim and SIM is not inserted in slot 2");
                return;
            }
            // Without the injected manager, neither the cell list lookup nor the cell-location
            // fallback can run, so nothing is written to the parameters.
            if (telephonyManager == null) return;
            telephonyManager.getNetworkOperatorName();
            String operatorNameFromBroadcast = SimInfoHelper.getInstance(context).getOperatorNameSim2(context);
            String simNetworkType = NetworkStateManager.getInstance(context).getVoiceNetworkTypePreferences2();
            String networkSubType = NetworkStateManager.getInstance(context).getVoiceNetworkSubTypePreferences2();
            TextUtils.isEmpty(telephonyManager.getNetworkOperator());
            // Slot index 1 is the second slot. The list is expected to hold the MCC at index 0 and
            // the MNC at index 1.
            ArrayList<Integer> simMccMnc = ((ArrayList) SimInfoHelper.getInstance(context).getNetworkMccMncSimSlotIndex(context, 1));
            Integer simMcc = null;
            Integer simMnc = null;
            // With fewer than two entries, both values stay null, and
            // setCellDataIntoSecondarySimParams2 then leaves the stored MCC and MNC unchanged.
            if (simMccMnc.size() > 1) {
                simMcc = simMccMnc.get(0);
                simMnc = simMccMnc.get(1);
            }
            SdkLogger.logDebug(tag, "collectSecondarySimNetworkParams, Operator Name from Telephony Manager is : " + operatorNameFromBroadcast + ", MCC : " + simMcc + ", MNC : " + simMnc + ", NetworkType : " + simNetworkType);
            // The operator name must be stored before any cell is matched, because
            // setNetworkParams3 compares the cell's operator name with the value it reads back
            // from the parameters object.
            setCellDataIntoSecondarySimParams2(secondarySimNetworkParameters, operatorNameFromBroadcast, simNetworkType, networkSubType, simMcc, simMnc);
            // This lookup has its own try, so a failure here only skips the home MCC/MNC values
            // and does not undo the cell data already written.
            try {
                integerList = SimOperatorInfo.getInstance(context).getSimMccMncBySubId(context, mccSim2);
            } catch (Exception e) {
                SdkLogger.logError("b", "Exception in isBandAllowed(): " + e.getMessage());
                integerList = null;
            }
            // As with the network MCC/MNC, index 0 is taken as the MCC and index 1 as the MNC. A
            // list of size 0 or 1 leaves both unset.
            if (integerList != null && integerList.size() > 1) {
                secondarySimNetworkParameters.setHomeMccSim1(Integer.valueOf(integerList.get(0)));
                secondarySimNetworkParameters.setHomeMncSim1(Integer.valueOf(integerList.get(1)));
            }
        } catch (NumberFormatException e2) {
            SdkLogger.logError(tag, new StringBuilder("Exception in collectSecondarySimNetworkParams() : ").append(e2.getMessage()).toString());
        }
    }

    /**
     * This method to set params for GSM
     */
    public final void setNetworkParamsFor2G3(SecondarySimNetworkParameters secondarySimNetworkParameters, CellInfoGsm gsm) {
        try {
            // Each raw value is boxed so the Integer-based validators below can check it. A value
            // rejected by a check is left untouched in the parameters, not cleared.
            Integer cellId = Integer.valueOf(gsm.getCellIdentity().getCid());
            Integer lac = Integer.valueOf(gsm.getCellIdentity().getLac());
            SdkLogger.logDebug(tag, "setNetworkParamsFor2G GSM : CellId = " + cellId + ", LAC = " + lac);
            if (isValidCellId(cellId))
                secondarySimNetworkParameters.setCellId(cellId);
            if (isValidLac(lac))
                secondarySimNetworkParameters.setLac(lac);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setNetworkParamsFor2G() Exception : "), tag);
        } catch (Error e2) {
            ErrorLogger.logException(e2, new StringBuilder("setNetworkParamsFor2G() Error : "), tag);
        }
    }

    /**
     * This method to set params for LTE
     */
    public final void setNetworkParamsForLte(SecondarySimNetworkParameters secondarySimNetworkParameters, CellInfoLte lte) {
        try {
            // For LTE, the PCI is checked with the same 0 to 511 rule as the WCDMA PSC, and the
            // TAC with the LAC rule. For example, a TAC of 0 or Integer.MAX_VALUE is not stored.
            int cellId = lte.getCellIdentity().getCi();
            int pci = lte.getCellIdentity().getPci();
            int tac = lte.getCellIdentity().getTac();
            SdkLogger.logDebug(tag, "setNetworkParamsFor3G WCDMA: CellId = " + cellId + ", TAC = " + pci + ", TAC " + tac);
            if (isValidCellId(cellId))
                secondarySimNetworkParameters.setCellId(cellId);
            if (isValidPsc(pci))
                secondarySimNetworkParameters.setPci((pci));
            if (isValidLac(tac))
                secondarySimNetworkParameters.setTac(tac);
            // getBandwidth exists only from API 28 on, so on older releases the bandwidth stays
            // unset.
            if (Build.VERSION.SDK_INT >= 28)
                secondarySimNetworkParameters.setBandwidth(Integer.valueOf(lte.getCellIdentity().getBandwidth()));
            // The EARFCN getter is gated by NetworkStateManager's Android 7 check instead of a
            // direct SDK comparison.
            if (NetworkStateManager.getInstance(context).isAndroid7OrLater())
                secondarySimNetworkParameters.setEarfcn(Integer.valueOf(lte.getCellIdentity().getEarfcn()));
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setNetworkParamsForLTE() Exception : "), tag);
        } catch (Error e2) {
            ErrorLogger.logException(e2, new StringBuilder("setNetworkParamsForLTE() Error : "), tag);
        }
    }

    /**
     * This method to set params for WCDMA
     */
    public final void setNetworkParamsFor3G3(SecondarySimNetworkParameters secondarySimNetworkParameters, CellInfoWcdma wcdma) {
        try {
            // The cell id, LAC and PSC are each validated on their own, so a cell with a valid id
            // but an unknown PSC still stores its id and LAC.
            int cellId = wcdma.getCellIdentity().getCid();
            int lac = wcdma.getCellIdentity().getLac();
            int psc = wcdma.getCellIdentity().getPsc();
            SdkLogger.logDebug(tag, "setNetworkParamsFor3G WCDMA: CellId = " + cellId + ", LAC = " + lac + ", PSC " + psc);
            if (isValidCellId(cellId))
                secondarySimNetworkParameters.setCellId(cellId);
            if (isValidLac(lac))
                secondarySimNetworkParameters.setLac(lac);
            if (isValidPsc(psc))
                secondarySimNetworkParameters.setPsc(psc);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setNetworkParamsFor3G() Exception : "), tag);
        } catch (Error e2) {
            ErrorLogger.logException(e2, new StringBuilder("setNetworkParamsFor3G() Error : "), tag);
        }
    }

    /**
     * This method to set network params for Secondary Sim
     */
    @SuppressLint("MissingPermission")
    public final void setCellDataIntoSecondarySimParams2(SecondarySimNetworkParameters secondarySimNetworkParameters, String serviceProviderName, String simNetType, String simNetSubType, Integer simMcc, Integer simMnc) {
        try {
            // Each null argument is skipped, so a null never overwrites a value already in the
            // parameters.
            if (serviceProviderName != null)
                secondarySimNetworkParameters.setOperatorName(serviceProviderName);
            if (simNetType != null)
                secondarySimNetworkParameters.setNetworkType(simNetType);
            if (simNetSubType != null)
                secondarySimNetworkParameters.setNetworkSubtype(simNetSubType);
            if (simMcc != null)
                secondarySimNetworkParameters.setMcc(simMcc);
            if (simMnc != null)
                secondarySimNetworkParameters.setMnc(simMnc);
            // The ESimChecker singleton is created lazily from this class's context if no other
            // code has created it yet.
            if (ESimChecker.instance == null)
                ESimChecker.instance = new ESimChecker(context);
            secondarySimNetworkParameters.setESIMEnabled(ESimChecker.instance.isESimEnabled());
            // When the collector returns null, the reflective fetch is tried. If that is null too,
            // setNetworkParams3 receives null and reads the cell location instead.
            List<CellInfo> cellInfo = NetworkInfoCollector.getInstance(context).getAllCellInfo2(telephonyManager);
            if (cellInfo == null)
                cellInfo = fetchCellInfoViaHiddenApi();
            setNetworkParams3(secondarySimNetworkParameters, cellInfo, simMcc, simMnc);
            // The KPI-based network type lookup runs only after the cell parameters are filled,
            // and only when no usable type came in. For example, the type "none" in any letter
            // case triggers it.
            if (simNetType == null || "NONE".equalsIgnoreCase(simNetType))
                NetworkInfoCollector.getInstance(context).getNetworkTypeFromKpiForSecondarySim(secondarySimNetworkParameters);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setCellDataIntoSecondarySimParams() : "), tag);
        }
    }

    /**
     * This method to set network params for Secondary Sim
     */
    public final void setNetworkParams3(SecondarySimNetworkParameters secondarySimNetworkParameters, List<CellInfo> allCellInfoList, Integer simMcc, Integer simMnc) {
        try {
            if (allCellInfoList != null) {

                SdkLogger.logDebug(tag, "setNetworkParams, Size of Cell Info list is : " + allCellInfoList.size() + "\n All Cell Info : " + allCellInfoList);
                SdkLogger.logDebug(tag, "Secondary Sim, Size of Cell Info list is : " + allCellInfoList.size() + "\n All Cell Info : " + allCellInfoList);
                // The first registered cell that passes the match check wins, because each branch
                // returns right after filling the parameters. Unregistered cells, null entries and
                // cells of other technologies are skipped. An empty list writes nothing and does
                // not reach the cell-location fallback.
                for (int i = 0; i < allCellInfoList.size(); i++) {
                    CellInfo cellInfo = allCellInfoList.get(i);
                    // These three values are reset for each cell, so a cell with an empty MCC or
                    // MNC string is compared using null or empty values.
                    Integer cellMcc = null;
                    String serviceProviderName = "";
                    Integer cellMnc = null;
                    if (cellInfo != null && cellInfo.isRegistered()) {
                        SdkLogger.logDebug(tag, "setNetworkParams, Cell Info is Registered : " + cellInfo);
                        // The flag is set for every registered cell seen, including cells that
                        // fail the match check, and it is never reset to false here.
                        secondarySimNetworkParameters.setSim1Registered(true);

                        if (cellInfo instanceof CellInfoLte) {
                            CellInfoLte lte = (CellInfoLte) cellInfo;
                            if (lte.getCellIdentity() != null) {
                                // From API 28 on, MCC and MNC come from strings. Parsing drops
                                // leading zeros, so the MNC "05" becomes 5. A non-numeric string
                                // throws NumberFormatException, which is caught at the end of this
                                // method and stops the scan. Before API 28, the int getters are
                                // used and the operator name stays empty.
                                if (Build.VERSION.SDK_INT >= 28) {
                                    if (!TextUtils.isEmpty(((CellInfoLte) cellInfo).getCellIdentity().getMccString())) {
                                        cellMcc = Integer.parseInt(((CellInfoLte) cellInfo).getCellIdentity().getMccString());
                                    }
                                    if (!TextUtils.isEmpty(((CellInfoLte) cellInfo).getCellIdentity().getMncString())) {
                                        cellMnc = Integer.parseInt(((CellInfoLte) cellInfo).getCellIdentity().getMncString());
                                    }
                                    if (((CellInfoLte) cellInfo).getCellIdentity().getOperatorAlphaShort() != null) {
                                        serviceProviderName = ((CellInfoLte) cellInfo).getCellIdentity().getOperatorAlphaShort().toString();
                                    }
                                } else {
                                    cellMcc = ((CellInfoLte) cellInfo).getCellIdentity().getMcc();
                                    cellMnc = ((CellInfoLte) cellInfo).getCellIdentity().getMnc();
                                }

                                // On a device the checker reports as single-SIM, the first
                                // registered LTE cell is taken without matching. Otherwise the
                                // cell must match the SIM's MCC/MNC or its operator name, as
                                // judged by NetworkInfoCollector.
                                if (!DualSimChecker.getInstance(context).isDualSim() || (NetworkInfoCollector.getInstance(context).isValidToCapture(simMcc, simMnc, cellMcc, cellMnc) || NetworkInfoCollector.getInstance(context).isValidOperatorName(secondarySimNetworkParameters.getOperatorName(), serviceProviderName))) {
                                    setNetworkParamsForLte(secondarySimNetworkParameters, lte);
                                    return;
                                }
                            }

                        } else if (cellInfo instanceof CellInfoWcdma) {
                            CellInfoWcdma wcdma = (CellInfoWcdma) cellInfo;
                            if (wcdma.getCellIdentity() != null) {
                                if (Build.VERSION.SDK_INT >= 28) {
                                    if (!TextUtils.isEmpty(((CellInfoWcdma) cellInfo).getCellIdentity().getMccString())) {
                                        cellMcc = Integer.parseInt(((CellInfoWcdma) cellInfo).getCellIdentity().getMccString());
                                    }
                                    if (!TextUtils.isEmpty(((CellInfoWcdma) cellInfo).getCellIdentity().getMncString())) {
                                        cellMnc = Integer.parseInt(((CellInfoWcdma) cellInfo).getCellIdentity().getMncString());
                                    }
                                    if (((CellInfoWcdma) cellInfo).getCellIdentity().getOperatorAlphaShort() != null) {
                                        serviceProviderName = ((CellInfoWcdma) cellInfo).getCellIdentity().getOperatorAlphaShort().toString();
                                    }
                                } else {
                                    cellMcc = ((CellInfoWcdma) cellInfo).getCellIdentity().getMcc();
                                    cellMnc = ((CellInfoWcdma) cellInfo).getCellIdentity().getMnc();
                                }

                                // The same match rule as for LTE; a WCDMA cell that fails it lets
                                // the scan go on to the next cell.
                                if (!DualSimChecker.getInstance(context).isDualSim() || (NetworkInfoCollector.getInstance(context).isValidToCapture(simMcc, simMnc, cellMcc, cellMnc) || NetworkInfoCollector.getInstance(context).isValidOperatorName(secondarySimNetworkParameters.getOperatorName(), serviceProviderName))) {
                                    setNetworkParamsFor3G3(secondarySimNetworkParameters, wcdma);
                                    return;
                                }
                            }
                        } else if (cellInfo instanceof CellInfoGsm) {
                            CellInfoGsm gsm = (CellInfoGsm) cellInfo;
                            if (gsm.getCellIdentity() != null) {
                                if (Build.VERSION.SDK_INT >= 28) {
                                    if (!TextUtils.isEmpty(((CellInfoGsm) cellInfo).getCellIdentity().getMccString())) {
                                        cellMcc = Integer.parseInt(((CellInfoGsm) cellInfo).getCellIdentity().getMccString());
                                    }
                                    if (!TextUtils.isEmpty(((CellInfoGsm) cellInfo).getCellIdentity().getMncString())) {
                                        cellMnc = Integer.parseInt(((CellInfoGsm) cellInfo).getCellIdentity().getMncString());
                                    }
                                    if (((CellInfoGsm) cellInfo).getCellIdentity().getOperatorAlphaShort() != null) {
                                        serviceProviderName = ((CellInfoGsm) cellInfo).getCellIdentity().getOperatorAlphaShort().toString();
                                    }
                                } else {
                                    cellMcc = ((CellInfoGsm) cellInfo).getCellIdentity().getMcc();
                                    cellMnc = ((CellInfoGsm) cellInfo).getCellIdentity().getMnc();
                                }

                                // The same match rule again; a matched GSM cell fills the
                                // parameters through the 2G setter.
                                if (!DualSimChecker.getInstance(context).isDualSim() || (NetworkInfoCollector.getInstance(context).isValidToCapture(simMcc, simMnc, cellMcc, cellMnc) || NetworkInfoCollector.getInstance(context).isValidOperatorName(secondarySimNetworkParameters.getOperatorName(), serviceProviderName))) {
                                    setNetworkParamsFor2G3(secondarySimNetworkParameters, gsm);
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                SdkLogger.logDebug(tag, "setNetworkParams, Cell Info is not initialized");
                // Reached only when no cell list could be obtained at all, not when the list is
                // empty or has no matching cell.
                getNetworkParamsFromCellLocation3(secondarySimNetworkParameters);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setNetworkParams() Exception :"), tag);
        } catch (Error e2) {
            ErrorLogger.logException(e2, new StringBuilder("setNetworkParams() Error :"), tag);
        }
    }

    /**
     * This method to set network params for Secondary Sim using cell location
     */
    public final void getNetworkParamsFromCellLocation3(SecondarySimNetworkParameters secondarySimNetworkParameters) {
        try {
            Class<?> telephonyManagerClass = Class.forName(TelephonyManager.class.getName());
            Method methodCellLocation = telephonyManagerClass.getMethod("getCellLocation");
            methodCellLocation.setAccessible(true);
            // The call is made on the injected manager. If that manager is null, the invoke throws
            // and the exception is logged below.
            Object cellLoc = methodCellLocation.invoke(telephonyManager);

            // The cast below is made only for GSM phone types, because the reflected
            // getCellLocation can return a location of another type. Both the location and the
            // phone type come from the injected TelephonyManager.
            if (telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {

                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLoc;
                // All four values start as null, so a missing location leaves the cell id null and
                // skips the range-checked fields.
                Integer cellId = null, psc = null, lac = null, earfcn = null;
                if (gsmCellLocation != null) {
                    lac = gsmCellLocation.getLac();
                    // A PSC outside 0 to 511 from the location is replaced by
                    // NetworkInfoCollector's hidden-API lookup, which is given the LAC (possibly
                    // null).
                    if (isValidPsc(gsmCellLocation.getPsc()))
                        psc = gsmCellLocation.getPsc();
                    else
                        psc = NetworkInfoCollector.getInstance(context).getPscFromHiddenApi(lac, telephonyManager);

                    if (isValidCellId(gsmCellLocation.getCid()))
                        cellId = gsmCellLocation.getCid();
                }
                // The EARFCN lookup runs on Android 7 and later even when the location was null,
                // in which case it receives a null LAC.
                if (NetworkStateManager.getInstance(context).isAndroid7OrLater())
                    earfcn = NetworkInfoCollector.getInstance(context).getEarfcnFromHiddenApi(lac, telephonyManager);

                // For 3G, a valid id from the location is converted by convertCgiToCellId before
                // it is stored.
                if (isValidCellId(cellId) && secondarySimNetworkParameters.getNetworkType() != null && secondarySimNetworkParameters.getNetworkType().equalsIgnoreCase("3G"))
                    cellId = NetworkInfoCollector.getInstance(context).convertCgiToCellId(cellId);
                // The cell id is always written, so a null or invalid id here replaces any earlier
                // value in the parameters.
                secondarySimNetworkParameters.setCellId(cellId);

                SdkLogger.logDebug(tag, "getNetworkParamsFromCellLocation Data PCI=" + psc + ", CellId=" + cellId + ", TAC=" + lac + ", EARFCN=" + earfcn);

                // For LTE, the location's LAC is stored as the TAC and the PSC as the PCI, each
                // only when valid. For example, an EARFCN of 70000 is dropped because it is above
                // 65535.
                if (secondarySimNetworkParameters.getNetworkType() != null && secondarySimNetworkParameters.getNetworkType().equalsIgnoreCase("LTE")) {
                    if (isValidLac(lac)) {
                        secondarySimNetworkParameters.setTac(lac);
                    }
                    if (isValidPsc(psc)) {
                        secondarySimNetworkParameters.setPci(psc);
                    }
                    if (earfcn != null && (earfcn >= 0) && (earfcn <= 65535)) {
                        secondarySimNetworkParameters.setEarfcn(earfcn);
                    }
                } else {
                    // In this branch, LAC and PSC are stored without validation, so a LAC of 0 or
                    // a null PSC is written as is.
                    secondarySimNetworkParameters.setLac(lac);
                    secondarySimNetworkParameters.setPsc(psc);
                }
            } else
                SdkLogger.logDebug(tag, "getNetworkParamsFromCellLocation(): Phone is not GSM");
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getNetworkParamsFromCellLocation() : "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error in getNetworkParamsFromCellLocation() : "), tag);
        }
    }

    /**
     * This method to validate cell id
     */
    public final boolean isValidCellId(Integer number) {
        // The Integer is unboxed for each comparison, so these are value checks, not reference
        // checks. Null, 0, -1 and Integer.MAX_VALUE are rejected; for example, 12345 passes.
        boolean isValidCellId = false;
        if (number != null) {
            if (number != 0 && number != Integer.MAX_VALUE && number != -1)
                isValidCellId = true;
        }
        return isValidCellId;
    }

    /**
     * This method to validate PSC
     */
    public final boolean isValidPsc(Integer psc) {
        boolean isValidPSC = false;
        if (psc != null) {
            // The range is inclusive: 0 and 511 pass, while -1 and 512 fail.
            if (psc >= 0 && psc <= 511)
                isValidPSC = true;
        }
        return isValidPSC;
    }

    /**
     * This method to validate LAC
     */
    public final boolean isValidLac(Integer lac) {
        boolean isValidLAC = false;
        if (lac != null) {
            // The same rule as isValidCellId; it is also used to check LTE TAC values.
            if (lac != 0 && lac != Integer.MAX_VALUE && lac != -1)
                isValidLAC = true;
        }
        return isValidLAC;
    }
}
