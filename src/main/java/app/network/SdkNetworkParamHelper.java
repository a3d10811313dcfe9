/*
 * Gathers the operator identity (name, MCC, MNC) and serving-cell identifiers (cell id, LAC or
 * TAC, PSC or PCI, EARFCN) for the data SIM and, on dual-SIM phones, for the second SIM, and
 * writes them into an SdkNetworkParamHolder supplied or created by the caller.
 * getNetworkParamUsingHiddenApi branches on API level: below 24 it reads TelephonyManager,
 * reflected TelephonyManager and SubscriptionManager methods and CellInfo lists itself, while from
 * 24 it copies per-slot parameter objects supplied by SimSignalManager. Either path ends by
 * matching MCC/MNC against an operator table held by DualSimChecker. One lazily created shared
 * instance holds the Context, the default TelephonyManager and an APN-to-operator map filled at
 * construction from the network country code, and many helpers reach that state through
 * getInstance(context). Most methods catch and log their own exceptions and return null, a default
 * value, or the holder as filled so far, so callers rarely see a failure directly.
 */
package app.network;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;
import com.welvador.nvcore.bean.MccMncOpeartorMap;
import com.welvador.nvcore.bean.OperatorMccMncMappingHolder;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SimSlotHolder;

import app.device.NetworkStateManager;
import app.device.SdkLogger;
import app.network.info.SimInfoHelper;
import app.network.info.SimSignalManager;
import sim.DualSimChecker;
import speedtest.ErrorLogger;
import telephony.DualSimManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Collects network parameters related to Sdk.
 * E.g., Location area code, operator name, PCI / PSC or cell id.
 */
public final class SdkNetworkParamHelper {
    /**
     * Shared instance created by getInstance on first use. Several methods call
     * getInstance(context) rather than using this, so they read the shared instance's fields even
     * when they are invoked on a different object built with the public constructor.
     */
    public static SdkNetworkParamHelper instance;
    /**
     * TelephonyManager from Context.getSystemService, which serves the default subscription.
     * Several methods test it for null before use and read its phone type to decide whether a GSM
     * or CDMA cell location applies.
     */
    public TelephonyManager telephonyManager = null;
    /**
     * Lowercase APN keys mapped to display operator names. It is filled by initApnList for only
     * two network country codes and left empty for every other country, in which case
     * getOperatorNameFromApn always returns null. A second put with the same key overwrites the
     * first, and the two country tables give the key "internet" different values, so the loaded
     * table decides what it means.
     */
    public HashMap<String, String> operatorNameByApn = new HashMap<>();
    /**
     * Context used for every system-service lookup and for the getInstance calls of the other
     * helpers; if the constructor throws before this is assigned, it stays null and later calls
     * fail into their own catch blocks.
     */
    public Context context;

    /**
     * Looks up the telephony service, stores the context, then loads the APN table. Any exception
     * is logged rather than thrown, so getInstance still stores and reuses an object whose fields
     * may be only partly set.
     */
    public SdkNetworkParamHelper(final Context context) {
        try {
            telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Must be assigned before initApnList runs, because that method reads this field
            // rather than the constructor argument.
            this.context = context;

            ConnectivityManager mngr =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            initApnList();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: SdkNetworkParameterHelper() :"), "c");
        }
    }

    /**
     * Returns the shared instance, creating it with the first context passed in; later calls
     * ignore their context argument and get the first one's state. The check and assignment have
     * no locking around them.
     */
    public static SdkNetworkParamHelper getInstance(final Context context) {
        if (instance == null) {
            instance = new SdkNetworkParamHelper(context);
        }
        return instance;
    }

    /**
     * Chooses an APN table from the ISO country code of the registered network, compared
     * case-insensitively, so "in" and "IN" load the same table. A null TelephonyManager, a null or
     * empty code, or any other country leaves the map as it is.
     */
    public final void initApnList() {

        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String networkCountryIso = null;
            if (mTelephonyManager != null) {
                // getNetworkCountryIso reports the country of the network the device is registered
                // on, not of the SIM, so a device roaming abroad loads the table for the visited
                // country.
                networkCountryIso = mTelephonyManager.getNetworkCountryIso();
            }
            if ("IN".equalsIgnoreCase(networkCountryIso)) {
                populateIndiaApnMap();
            } else if ("ID".equalsIgnoreCase(networkCountryIso)) {
                populateIndonesiaApnMap();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in insertApnList : "), "c");
        }
    }

    // Initialize Map for India APNs
    public final void populateIndiaApnMap() {
        // Recreates the map only if it was set to null. Entries are added to whatever the map
        // already holds rather than replacing it, and every key is lowercase to match the
        // lowercased APN that callers pass to getOperatorNameFromApn. Several keys resolve to one
        // name, so different APNs of the same network produce the same operator string.
        if (operatorNameByApn == null) {
            operatorNameByApn = new HashMap<>();
        }
        operatorNameByApn.put("jionet", "Jio 4G");
        operatorNameByApn.put("internet", "Idea");
        operatorNameByApn.put("imis", "Idea");
        operatorNameByApn.put("aircelgprs.pr", "Aircel");
        operatorNameByApn.put("airtelgprs.com", "Aircel");
        operatorNameByApn.put("rcomnet", "Reliance");
        operatorNameByApn.put("smartnet", "Reliance");
        operatorNameByApn.put("rcomwap", "Reliance");
        operatorNameByApn.put("tata.docomo.internet", "TATA DOCOMO");
        operatorNameByApn.put("docomointernet", "TATA DOCOMO");
        operatorNameByApn.put("tata.docomo.internethvc", "TATA DOCOMO");
        operatorNameByApn.put("tata3g", "TATA DOCOMO");
        operatorNameByApn.put("uninor", "Uninor");
        operatorNameByApn.put("vinternet.com", "Videocon");
        operatorNameByApn.put("www", "Videocon");
        operatorNameByApn.put("portalnmms", "Videocon");
        operatorNameByApn.put("mtnl.net", "MTNL");
        operatorNameByApn.put("bsnlnet", "BSNL");
        operatorNameByApn.put("bsnlwap", "BSNL");
        operatorNameByApn.put("vinternet.in", "Virgin Mobile");
        operatorNameByApn.put("m.vbytes.in", "Virgin Mobile");
    }

    // Initialize Map for Indonesia APNs
    public final void populateIndonesiaApnMap() {
        // Same null guard and append behaviour as the other table. The key "internet" here maps to
        // a different name than in the other table; only one table is loaded per instance, so the
        // two never collide inside one map.
        if (operatorNameByApn == null) {
            operatorNameByApn = new HashMap<>();
        }
        operatorNameByApn.put("ixnelin4g", "Ixnelin");
        operatorNameByApn.put("telkomsel", "Telkomsel");
        operatorNameByApn.put("3gprs", "3");
        operatorNameByApn.put("axis", "Axis");
        operatorNameByApn.put("internet", "Xl axiata");
        operatorNameByApn.put("indosatgprs", "Indosat oreedo");
    }

    /**
     * Recognizes the mobile operator from APN (Access point name).
     */
    public final String getOperatorNameFromApn(final String strApn) {
        String operatorName = null;
        try {
            // Exact, case-sensitive lookup, so the caller must lowercase the APN first, as every
            // caller in this class does. HashMap accepts a null key, so a null argument simply
            // finds no entry; unknown APNs also give null.
            if (operatorNameByApn != null && operatorNameByApn.containsKey(strApn)) {
                operatorName = operatorNameByApn.get(strApn);
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getOperatorNameFromAPN() :"), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getOperatorNameFromAPN() :"), "c");
        }
        return operatorName;
    }

    /**
     * @return Returns the extra info (APN) of the active network
     */
    public final String getNetworkExtraInfo() {
        // Starts as null and is returned as null when there is no active network or the lookup
        // fails. The value is returned exactly as the platform reports it, without trimming or
        // lowercasing.
        String strAPN = null;
        try {
            NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService
                    (Context
                            .CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if(activeNetwork != null) {
                // NetworkInfo.getExtraInfo carries additional state text for the network; for
                // mobile data this is the value the rest of the class treats as the APN and looks
                // up in the operator map.
                strAPN = activeNetwork.getExtraInfo();
            }
            return strAPN;
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getExtraInfo() :"), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getExtraInfo() :"), "c");
        }
        return strAPN;
    }

    /**
     * Collects parameters through the public android API.
     *
     * @param isDataSetOnSim1 true when data is set on Sim1
     * @param errorParams     holder containing parameters
     * @return Returns SdkNetworkParamHolder.
     */
    public final SdkNetworkParamHolder getNetworkParam(String networkType, boolean isDataSetOnSim1,
                                                        SdkNetworkParamHolder errorParams) {
        // Fills errorParams in two passes. setNetworkParamForDualSim first adds cell data and
        // MCC/MNC when the APN name agrees with the telephony operator name; setNetworkParamHolder
        // then writes name, type and possibly MCC/MNC again from either the filtered dual-SIM
        // holder or the telephony values. The same holder is returned; with a null
        // TelephonyManager it comes back untouched.
        try {
            if (telephonyManager != null) {
                // getNetworkOperator returns the registered network's MCC followed by its MNC as
                // one digit string; for example "40410" splits into MCC 404 and MNC 10, and an MNC
                // written "05" parses to 5, so leading zeros are lost.
                final String strMccMnc = telephonyManager.getNetworkOperator();
                String operatorName = telephonyManager.getNetworkOperatorName();
                Integer mcc = null;
                Integer mnc = null;

                try {
                    // Up to Android 9 the default TelephonyManager values are parsed. Later
                    // versions ask SimInfoHelper for slot 0 and also replace the operator name
                    // with slot 0's name. A three-character operator string such as "404" sets MCC
                    // 404 and then throws on the empty MNC substring; the catch clears only mnc,
                    // so MCC survives.
                    if (NetworkStateManager.getInstance(context).isAndroid9OrEarlier()) {
                        if (strMccMnc != null && !strMccMnc.isEmpty()) {
                            mcc = Integer.parseInt(strMccMnc.substring(0, 3));
                            mnc = Integer.parseInt(strMccMnc.substring(3));
                        }
                    } else {
                        operatorName = SimInfoHelper.getInstance(context).getOperatorNameSim1(context);
                        ArrayList<Integer> mccMncSimSlotIndex0 = (ArrayList<Integer>) SimInfoHelper.getInstance(context)
                                .getNetworkMccMncSimSlotIndex(context, 0);
                        mcc = mccMncSimSlotIndex0.get(0);
                        mnc = mccMncSimSlotIndex0.get(1);
                    }
                } catch (Exception e) {
                    // Clears mnc so a half-parsed pair never passes as a complete MCC/MNC; mcc
                    // keeps whatever was parsed before the failure.
                    SdkLogger.logError("c", "Exception: getNetworkParam() :" + e.getMessage());
                    mnc = null;
                }

                // Runs before setNetworkParamHolder on purpose: both paths of that method set the
                // operator name again, so the telephony or filtered name, not the APN name stored
                // here, ends up in the holder.
                setNetworkParamForDualSim(networkType, isDataSetOnSim1, errorParams, mcc, mnc);

                // getFilteredNetworkType is non-null only when data is on SIM 1 and the network is
                // connected; that result decides whether setNetworkParamHolder takes the not-empty
                // or the empty-holder path.
                setNetworkParamHolder(networkType, isDataSetOnSim1, errorParams, mcc, mnc,
                        operatorName, getFilteredNetworkType(isDataSetOnSim1));
                SdkLogger.logDebug("c", "SdkNetworkParamHolder:" + errorParams);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getNetworkParam() Exception :"), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getNetworkParam() :"), "c");
        }
        return errorParams;
    }

    /* In case, when ErrorParams has values or limited data is available*/
    public final void setNetworkParamForNotEmptyHolder(String networkType,
                                                       SdkNetworkParamHolder errorParams,
                                                       SdkNetworkParamHolder sdkNetworkParamHolder) {
        // Copies from the filtered holder into errorParams. With both MCC and MNC known it copies
        // name, codes and type and marks parameters available. Without them it copies only name
        // and type, and marks them available only below API 22, where getFilteredNetworkType never
        // calls DualSimManager and its holder carries at most the APN name. A null source holder
        // throws and is logged, leaving errorParams as it was.
        try {
            if (sdkNetworkParamHolder.getMcc() != null && sdkNetworkParamHolder.getMnc() != null) {
                errorParams.setOperatorName(sdkNetworkParamHolder.getOperatorName());
                errorParams.setMcc(sdkNetworkParamHolder.getMcc());
                errorParams.setMnc(sdkNetworkParamHolder.getMnc());
                errorParams.setNetworkType(networkType);
                errorParams.setParamsAvailable(true);
            } else {
                if (Build.VERSION.SDK_INT < 22) {
                    errorParams.setOperatorName(sdkNetworkParamHolder.getOperatorName());
                    errorParams.setNetworkType(networkType);
                    errorParams.setParamsAvailable(true);
                } else {
                    errorParams.setOperatorName(sdkNetworkParamHolder.getOperatorName());
                    errorParams.setNetworkType(networkType);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setNetworkParamForNotEmptyHolder : "), "c");
        }
    }

    /* Sets cell parameters when the operator from the APN matches the telephony operator */
    public final void setNetworkParamForDualSim(String networkType, boolean isDataSetOnSim1,
                                                SdkNetworkParamHolder errorParams, Integer mcc,
                                                Integer mnc) {
        try {
            // Requires both data on SIM 1 and a connected network; otherwise the holder is left
            // unchanged and only a debug line is written.
            if (isDataSetOnSim1 && SdkNetworkHelper.getInstance(context).isNetworkConnected()) {
                String operatorApn = null;
                String operatorName = null;
                String extraInfo = getNetworkExtraInfo();

                if (extraInfo != null) {
                    // The APN is lowercased because every key in the operator map is lowercase.
                    operatorApn = getOperatorNameFromApn(extraInfo.toLowerCase());
                }

                // Reads the name again from the default TelephonyManager rather than using the
                // name getNetworkParam resolved, so on Android 10 and later this compares against
                // the default subscription's name, not SimInfoHelper's slot 0 name.
                operatorName =
                        telephonyManager.getNetworkOperatorName();
                SdkLogger.logDebug("c", "setNetworkParamForDualSim: extraInfo:" + extraInfo + " " +
                        "and operator name from apn :" + operatorApn + ", Operator Name By Telephony : "+ operatorName);
                // A case-insensitive comparison followed by assigning the same literal only
                // normalises the letter case of that one name before the containment test.
                if (operatorName != null && "!dea".equalsIgnoreCase(operatorName)) {
                    operatorName = "!dea";
                }
                // Rewrites one telephony name to a string that appears as a value in the APN
                // table, so the containment test below can succeed for that network.
                if (operatorName != null && "cellone".equalsIgnoreCase(operatorName)) {
                    operatorName = "BSNL";
                }
                // toLowerCase never returns null, so the deciding conditions are a known
                // APN-derived name and a non-empty telephony name.
                if (operatorApn != null && !TextUtils.isEmpty(operatorName) && operatorName
                        != null && operatorName.toLowerCase() != null && operatorApn.toLowerCase() != null) {
                    // Matching is a two-way substring test on lowercase names: a telephony name
                    // "abc mobile" and an APN name "abc" match because the first contains the
                    // second, and the reverse order matches as well.
                    if ((operatorName.toLowerCase()).contains(operatorApn.toLowerCase())
                            || (operatorApn.toLowerCase()).contains(operatorName.toLowerCase())) {
                        // Reads cell data for the type first, then stores MCC, MNC and type; the
                        // stored operator name is the APN table's name, not the telephony one.
                        getNetworkParamByNetworkType(networkType, errorParams);
                        errorParams.setMcc(mcc);
                        errorParams.setMnc(mnc);
                        errorParams.setNetworkType(networkType);
                        errorParams.setOperatorName(operatorApn);
                    }
                }
            } else {
                SdkLogger.logDebug("c", "setNetworkParamForDualSim(): Network not available");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setNetworkParamForDualSim : "), "c");
        }
    }

    /* In case, when ErrorParams is empty */
    public final void setNetworkParamForEmptyHolder(final String networkType, final boolean isDataSetOnSim1,
                                                    SdkNetworkParamHolder errorParams, final Integer mcc, final Integer mnc, String operatorName) {
        // Taken by setNetworkParamHolder when getFilteredNetworkType returned null, meaning data
        // is not on SIM 1, the network is not connected, or the filter failed.
        try {
            // Only an empty name is replaced from the APN map; a null name stays null. The map
            // keys are lowercase, so the APN is lowercased before the lookup.
            String extraInfo = getNetworkExtraInfo();
            if (operatorName != null && operatorName.isEmpty() && extraInfo != null) {
                operatorName = getOperatorNameFromApn(extraInfo.toLowerCase());
            }

            // Connected with data on SIM 1 sets only name, type and paramsAvailable=true, leaving
            // MCC, MNC and cell fields untouched. Every other case reads cell data for the type
            // and then sets name, MCC, MNC and type without setting paramsAvailable here; for LTE
            // the cell reader sets that flag itself.
            if (SdkNetworkHelper.getInstance(context).isNetworkConnected()) {
                if (isDataSetOnSim1) {
                    errorParams.setOperatorName(operatorName);
                    errorParams.setNetworkType(networkType);
                    errorParams.setParamsAvailable(true);
                } else {
                    getNetworkParamByNetworkType(networkType, errorParams);
                    errorParams.setOperatorName(operatorName);
                    errorParams.setMcc(mcc);
                    errorParams.setMnc(mnc);
                    errorParams.setNetworkType(networkType);
                }
            } else {
                // Not connected: the cell lookup still runs, because registered-cell information
                // and cell location do not depend on an active data connection.
                getNetworkParamByNetworkType(networkType, errorParams);
                errorParams.setOperatorName(operatorName);
                errorParams.setMcc(mcc);
                errorParams.setMnc(mnc);
                errorParams.setNetworkType(networkType);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setNetworkParamForEmptyHolder : "), "c");

        }
    }

    public final void getNetworkParamByNetworkType(String networkType, SdkNetworkParamHolder
            sdkNetworkParamHolder) {
        try {
            // Type labels are matched case-insensitively; "LTE", "3G" and "2G" select a reader,
            // while any other label such as "WiFi" or "5G", or null, leaves the holder unchanged.
            if("LTE".equalsIgnoreCase(networkType)) {
                setNetworkParamsForLte(networkType, sdkNetworkParamHolder);
            } else if("3G".equalsIgnoreCase(networkType)) {
                setNetworkParamsFor3G(networkType, sdkNetworkParamHolder);
            } else if("2G".equalsIgnoreCase(networkType)) {
                setNetworkParamsFor2G(networkType, sdkNetworkParamHolder);
            }
        } catch (Exception e) {
            // Exceptions here are only logged as a short message without the exception; Errors go
            // through ErrorLogger with the throwable.
            SdkLogger.logError("c", "Exception: getNetworkParamByNetworkType()");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getNetworkParamByNetworkType() :"), "c");
        }
    }

    /*GET NETWORK TYPE FROM AVAILABLE PARAMETERS e.g. API, TELEPHONY */
    public final SdkNetworkParamHolder getFilteredNetworkType(boolean isDataSetOnSim1) {
        try {
            // A new holder is built on each call, so nothing carries over between calls.
            SdkNetworkParamHolder sdkChoosenParams = new SdkNetworkParamHolder();
            int sdkVersion = Build.VERSION.SDK_INT;
            // Returns null unless data is on SIM 1 and connected; that null is what sends
            // setNetworkParamHolder down the empty-holder path.
            if (isDataSetOnSim1 && SdkNetworkHelper.getInstance(context).isNetworkConnected()) {
                String strApn = getNetworkExtraInfo();
                String operatorNameByApn = null;

                if (strApn != null) {
                    operatorNameByApn = getOperatorNameFromApn(strApn.toLowerCase());
                }

                // From API 22 the holder is replaced by DualSimManager.getDualSimInfo2, which
                // receives the APN-derived name, possibly null. Below 22 the holder stays empty
                // apart from the name set below.
                if (sdkVersion >= 22) {
                    sdkChoosenParams = new DualSimManager(context).getDualSimInfo2
                            (operatorNameByApn);
                }
                // A known APN name takes priority over whatever operator name the dual-SIM lookup
                // produced.
                if (operatorNameByApn != null) {
                    sdkChoosenParams.setOperatorName(operatorNameByApn);
                }
                return sdkChoosenParams;
            }
        } catch (Exception e) {
            // A failure in the lookup returns null, which callers treat the same as the
            // not-connected case.
            ErrorLogger.logException(e, new StringBuilder("Exception: getFilteredNetworkType() :"), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getFilteredNetworkType() :"), "c");
        }
        return null;
    }

    /*CHECK OPERATOR MCC AND MNC */
    public final void checkMccMncOperator(SdkNetworkParamHolder sdkNetworkParamHolder, final boolean isDataSetOnSim1) {
        // Picks an MCC/MNC pair and, when an operator table is available, writes the matching
        // table entry back into the holder.
        try {
            Integer mcc = null;
            Integer mnc = null;

            Boolean isNetworkRoaming =
                    SdkNetworkHelper.getInstance(context).getNetworkRoaming();
            // A roaming flag of false reads fresh codes; true or null reuse the codes already in
            // the holder, so an unknown roaming state is treated like roaming.
            if (isNetworkRoaming != null && !isNetworkRoaming) {

                if (NetworkStateManager.getInstance(context).isAndroid9OrEarlier()) {
                    // Up to Android 9 the codes come from SdkNetworkHelper's parsers; later
                    // versions use the slot that carries the default data subscription.
                    mcc = SdkNetworkHelper.getInstance(context).parseMccInRoaming();
                    mnc = SdkNetworkHelper.getInstance(context).parseMncInRoaming();
                } else {
                    Integer simSLotIndex = SimInfoHelper.getInstance(context).getSimSlotIndexOfDataSubId();
                    ArrayList<Integer> mccMncSimSlotIndexData = (ArrayList<Integer>) SimInfoHelper.getInstance(context)
                            .getNetworkMccMncSimSlotIndex(context,simSLotIndex);
                    // The size check makes a short or empty list leave both codes null, which
                    // skips the table lookup below instead of throwing.
                    if (mccMncSimSlotIndexData.size() > 1) {
                        mcc = mccMncSimSlotIndexData.get(0);
                        mnc = mccMncSimSlotIndexData.get(1);
                    }
                }
            } else {
                // Both codes must be present in the holder; one missing value leaves both null and
                // skips the lookup.
                if (sdkNetworkParamHolder.getMcc() != null &&
                        sdkNetworkParamHolder.getMnc() != null) {
                    mcc = sdkNetworkParamHolder.getMcc();
                    mnc = sdkNetworkParamHolder.getMnc();
                }
            }

            // The table arrives as a JSON string and is parsed with Gson on every call; a null
            // string or either code missing skips the whole lookup.
            String operatorJson = DualSimChecker.getInstance(context).getOperatorMccMncMap();
            if (mcc != null && mnc != null && operatorJson != null) {
                Gson gson = new Gson();
                OperatorMccMncMappingHolder resource = gson.fromJson(operatorJson, OperatorMccMncMappingHolder.class);
                List<MccMncOpeartorMap> mccMncOpeartorMap = resource.getMccMncOpeartorMapList();
                // The loop variable named instance hides the static field of the same name inside
                // the loop. Every entry whose codes match is applied in list order, so with
                // duplicate entries the last match wins.
                for (MccMncOpeartorMap instance : mccMncOpeartorMap) {
                    // Comparing intValue() rather than the Integer objects is what makes equal
                    // codes match, because == on two Integer objects compares references and fails
                    // for values outside the small cached range, such as MCC 404.
                    if (mcc.intValue() == instance.getMcc().intValue() && mnc.intValue() == instance.getMnc().intValue()) {
                        Integer subId0 = getSubIdSim1();
                        Integer subId1 = getSubIdSim2();
                        Integer defaultDataSubId = getDefaultDataSubId();

                        // With the data-on-SIM-1 flag, the entry goes to the data fields when the
                        // default data subscription is SIM 1's, to the voice fields when it is SIM
                        // 2's, and nowhere when neither matches or any id is null. Without the
                        // flag it always goes to the data fields.
                        if(isDataSetOnSim1) {
                            if (defaultDataSubId != null && subId0 != null && defaultDataSubId.intValue() ==
                                    subId0.intValue()) {
                                sdkNetworkParamHolder.setMcc(instance.getMcc());
                                sdkNetworkParamHolder.setMnc(instance.getMnc());
                                sdkNetworkParamHolder.setOperatorName(instance.getOperator());
                            } else if (defaultDataSubId != null && subId1 != null && defaultDataSubId.intValue() == subId1.intValue()) {
                                sdkNetworkParamHolder.setVoiceMcc(instance.getMcc());
                                sdkNetworkParamHolder.setVoiceMnc(instance.getMnc());
                                sdkNetworkParamHolder.setVoiceOperatorName(instance.getOperator());
                            }
                        } else {
                            sdkNetworkParamHolder.setMcc(instance.getMcc());
                            sdkNetworkParamHolder.setMnc(instance.getMnc());
                            sdkNetworkParamHolder.setOperatorName(instance.getOperator());
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: checkMccMncOperator() : "), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: checkMccMncOperator() : "), "c");
        }
    }

    /*Final Params to be set on sdk network paramHolder as per above logic*/
    public final void setNetworkParamHolder(String networkType, boolean isDataSetOnSim1,
                                            SdkNetworkParamHolder errorParams, Integer mcc, Integer mnc,
                                            String operatorName, SdkNetworkParamHolder filteredNetworkType) {
        try {
            // A non-null filtered holder means data is on SIM 1 and connected; in that case the
            // mcc, mnc and operatorName arguments are ignored and the filtered holder's values are
            // copied instead.
            if (filteredNetworkType != null) {
                setNetworkParamForNotEmptyHolder(networkType, errorParams, filteredNetworkType);
            } else {
                setNetworkParamForEmptyHolder(networkType, isDataSetOnSim1, errorParams, mcc, mnc, operatorName);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setNetworkParamHolder : "), "c");
        }
    }

    /**
     * Gets operator name from subscription id.
     *
     * @param subscriptionId the subscription id e.g. 0, 1
     * @return Returns Operator Name as string
     */
    public final String getOperatorNameForSubId(Integer subscriptionId) {
        String operatorName = null;
        try {
            // Up to Android 9 the name comes from the TelephonyManager overload
            // getNetworkOperatorName(int), found by reflection because it is not part of the
            // public API; later versions ask SimInfoHelper by subscription id. A missing method, a
            // failing call, or a null id, which cannot be unboxed to the int parameter, is logged
            // and returns null.
            if (NetworkStateManager.getInstance(context).isAndroid9OrEarlier()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                        (Context.TELEPHONY_SERVICE);
                // Class.forName on the name of an already loaded class simply yields
                // TelephonyManager.class; the Method object is looked up again on every call.
                Class<?> telephonyManagerClass = Class.forName(TelephonyManager.class.getName());
                Method getNetworkOperatorNameMethod = telephonyManagerClass.getMethod(
                        "getNetworkOperatorName", int.class);
                getNetworkOperatorNameMethod.setAccessible(true);
                Object obj = getNetworkOperatorNameMethod
                        .invoke(telephonyManager, subscriptionId);
                operatorName = (String) obj;
            } else {
                operatorName = SimInfoHelper.getInstance(context).getOperatorNameBySubId(context, subscriptionId);
            }
            SdkLogger.logDebug("c", "getOperatorNameForSubId, Operator Name = " +
                    operatorName + " for SubId : " + subscriptionId);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getOperatorNameForSubId() :"), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getOperatorNameForSubId() :"), "c");
        }
        return operatorName;
    }

    /**
     * Reads the operator string of a subscription through the reflected
     * getNetworkOperatorForSubscription(int) and keeps its first three characters as MCC, e.g.
     * "310260" gives 310. Any exception or error, including a missing method, retries through
     * getDefaultDataMccForNougat. A null string or one shorter than two characters gives null
     * without that retry.
     */
    public final Integer getMccForDataSubId(Integer defaultDataSubId) {
        Integer mcc = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                    (Context.TELEPHONY_SERVICE);
            Class<?> telephonyManagerClass = Class.forName(TelephonyManager.class.getName());
            Method getNetworkOperatorForSubscription =
                    telephonyManagerClass.getMethod("getNetworkOperatorForSubscription", int.class);
            getNetworkOperatorForSubscription.setAccessible(true);
            // network operator of the given subscription
            Object object = getNetworkOperatorForSubscription.invoke(telephonyManager, defaultDataSubId);
            String networkOperator = (String) object;
            if (networkOperator != null && networkOperator.length() >= 2) {
                String mccString = networkOperator.substring(0, 3);
                mcc = Integer.valueOf(mccString);
            }
            SdkLogger.logDebug("c", "getMccForDataSubId: DefaultDataSubId = " + defaultDataSubId + ", MCC = " +
                    mcc);
        } catch (Exception | Error e) {
            // Catches Exception and Error together; the fallback uses the hidden
            // getNetworkOperator(int) overload and does its own logging.
            mcc = getDefaultDataMccForNougat(defaultDataSubId);
        }
        return mcc;
    }

    /**
     * Same reflective lookup as the MCC method but keeps everything after the third character,
     * e.g. "310260" gives 260 and "40405" gives 5 because leading zeros are dropped by parsing. A
     * null string or one of two characters or fewer gives null; any exception or error retries
     * through getDefaultDataMncForNougat.
     */
    public final Integer getMncForDataSubId(Integer defaultDataSubId) {

        Integer mnc = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                    (Context
                            .TELEPHONY_SERVICE);
            Class<?> telephonyManagerClass = Class.forName(TelephonyManager.class.getName());
            Method getNetworkOperatorForSubscription =
                    telephonyManagerClass.getMethod("getNetworkOperatorForSubscription", int.class);
            getNetworkOperatorForSubscription.setAccessible(true);
            // network operator of the given subscription
            Object object = getNetworkOperatorForSubscription.invoke(telephonyManager, defaultDataSubId);
            String networkOperator = (String) object;
            if (networkOperator != null && networkOperator.length() > 2) {
                String mncString = networkOperator.substring(3, networkOperator.length());
                mnc = Integer.valueOf(mncString);
            }
            SdkLogger.logDebug("c", "getMncForDataSubId: DefaultDataSubId = " + defaultDataSubId + ", MNC = " +
                    mnc);
        } catch (Exception | Error e) {
            mnc = getDefaultDataMncForNougat(defaultDataSubId);
        }
        return mnc;
    }

    /**
     * Second attempt for the MCC using the hidden getNetworkOperator(int) overload with the same
     * three-character parsing; failures here are logged and return null, with no further fallback.
     */
    public final Integer getDefaultDataMccForNougat(Integer defaultDataSubId) {
        Integer mcc = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                    (Context.TELEPHONY_SERVICE);
            Class<?> telephonyManagerClass = Class.forName(TelephonyManager.class.getName());
            Method m_getNetworkOperator = telephonyManagerClass.getMethod("getNetworkOperator", int.class);
            m_getNetworkOperator.setAccessible(true);

            Object object = m_getNetworkOperator.invoke(telephonyManager, defaultDataSubId);
            String networkOperator = (String) object;
            if (networkOperator != null && networkOperator.length() >= 2) {
                String mccString = networkOperator.substring(0, 3);
                mcc = Integer.valueOf(mccString);
            }
            SdkLogger.logDebug("c", "getDefaultDataMccForNogut: DefaultDataSubId = " +
                    defaultDataSubId + ", MCC = " + mcc);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getDefaultDataMccForNogut() :"), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getDefaultDataMccForNogut() :"), "c");
        }
        return mcc;
    }

    /**
     * Second attempt for the MNC using the hidden getNetworkOperator(int) overload, keeping the
     * characters after the third; failures are logged and return null, with no further fallback.
     */
    public final Integer getDefaultDataMncForNougat(Integer defaultDataSubId) {
        Integer mnc = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                    (Context.TELEPHONY_SERVICE);
            Class<?> telephonyManagerClass = Class.forName(TelephonyManager.class.getName());
            Method m_getNetworkOperator = telephonyManagerClass.getMethod("getNetworkOperator", int.class);
            m_getNetworkOperator.setAccessible(true);

            Object object = m_getNetworkOperator.invoke(telephonyManager, defaultDataSubId);
            String networkOperator = (String) object;
            if (networkOperator != null && networkOperator.length() > 2) {
                String mncString = networkOperator.substring(3, networkOperator.length());
                mnc = Integer.valueOf(mncString);
            }
            SdkLogger.logDebug("c", "getDefaultDataMncForNougat: DefaultDataSubId =" + defaultDataSubId +
                    " mnc = " + mnc);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getDefaultDataMncForNougat() :"), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getDefaultDataMncForNougat() :"), "c");
        }
        return mnc;
    }

    /**
     * Delegates unchanged, so both method names return identical results for the same arguments.
     */
    public final SdkNetworkParamHolder getNetworkParamUsingHiddenApi2(String networkType, boolean isDataOnSim1) {
        return getNetworkParamUsingHiddenApi(networkType, isDataOnSim1);
    }

    /**
     * Always starts from a new holder. Below API 24 the local flag is forced true and
     * setNetworkParametersFromAndroid fills the holder from telephony sources; from 24 it asks
     * SimSignalManager which slot carries data and copies that slot's parameter object.
     * networkType is only used on the below-24 path. Failures are logged at debug level and the
     * holder is returned as filled so far.
     */
    public final SdkNetworkParamHolder getNetworkParamUsingHiddenApi(String networkType, boolean isDataOnSim1) {
        SdkNetworkParamHolder signalNetworkParams = new SdkNetworkParamHolder();
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            boolean isPhoneDualSim = false;
            if (sdkVersion < 24) {
                isPhoneDualSim = true;
            }
            if (isPhoneDualSim) {
                signalNetworkParams = setNetworkParametersFromAndroid(networkType,
                        isDataOnSim1, signalNetworkParams);
            } else {
                String defaultDataSimString = null;
                PrimarySimNetworkParameters primarySimNetworkParameter = null;
                SecondarySimNetworkParameters secondarySimNetworkParameter = null;
                try {
                    // A failed lookup leaves the label null, and TextUtils.isEmpty treats null as
                    // empty, so both branches below are skipped and the holder stays empty until
                    // checkMccMncOperator.
                    defaultDataSimString = SimSignalManager.getInstance(context).getDefaultDataSimString();
                } catch (Exception e) {
                    SdkLogger.logError("b", "Exception in getDefaultDataSimString  "+e.getMessage());
                }
                if (!TextUtils.isEmpty(defaultDataSimString)) {
                    // Labels compare case-insensitively; a label other than the two handled here
                    // leaves the holder unfilled.
                    if (defaultDataSimString.equalsIgnoreCase("Primary_Sim")) {
                        try {
                            primarySimNetworkParameter = SimSignalManager.getInstance(context).getPrimarySimNetworkParameter();
                        } catch (Exception e) {
                            SdkLogger.logError("b", "Exception in getPrimarySimNetworkParameter  "+e.getMessage());
                        }
                        // A failed fetch leaves the parameter object null, which the setter
                        // ignores, so no field is written.
                        setPrimarySimNetworkParameters(primarySimNetworkParameter, signalNetworkParams);
                    } else if (defaultDataSimString.equalsIgnoreCase("Secondary_Sim")) {
                        try {
                            secondarySimNetworkParameter =
                                    SimSignalManager.getInstance(context).getSecondarySimNetworkParameter();
                        } catch (Exception e) {
                            SdkLogger.logError("b", "Exception in getPrimarySimNetworkParameter  "+e.getMessage());
                        }
                        setSecondarySimNetworkParameters(secondarySimNetworkParameter, signalNetworkParams);
                    }
                }
            }

            // Runs even when nothing was copied; when not roaming it reads fresh MCC/MNC itself,
            // so an otherwise empty holder can still receive an operator entry from the table.
            checkMccMncOperator(signalNetworkParams, isDataOnSim1);

        } catch (Exception e) {
            SdkLogger.logDebug("c", new StringBuilder("getNetworkParamUsingHiddenApi() Exception :").append(e.getMessage()).toString());
        } catch (Error e) {
            SdkLogger.logDebug("c", new StringBuilder("getNetworkParamUsingHiddenApi() Error :").append(e.getMessage()).toString());
        }
        return signalNetworkParams;
    }

    /**
     * Fills data fields and, when possible, voice fields of the holder passed in, and also updates
     * NetworkStateManager's SIM 2 capturing flag. Returns the same holder.
     */
    public final SdkNetworkParamHolder setNetworkParametersFromAndroid(String networkType,
                                                                       boolean isDataOnSim1,
                                                                       SdkNetworkParamHolder signalNetworkParams) {

        try {
            // With data on SIM 1 and API 22 or later, SIM 1 data comes from
            // getCellParamsOfDataSubId and SIM 2 may be added as voice. Below 22 getNetworkParam
            // runs and the capturing flag is left as it was. With data not on SIM 1,
            // getNetworkParam runs and capturing is switched off.
            if (isDataOnSim1) {

                int versionSDK = Build.VERSION.SDK_INT;
                if (versionSDK >= 22) {

                    // networkType is passed into the parameter called voiceNetworkType there,
                    // where it selects which cell fields are read for the data SIM.
                    getCellParamsOfDataSubId(signalNetworkParams, networkType);

                    Integer subIdSim1 = getSubIdSim1();
                    Integer subIdSim2 = getSubIdSim2();
                    String VoiceNetworkType =
                            NetworkStateManager.getInstance(context).getVoiceNetworkTypePreferences2();

                    // SIM 2 capture is switched on only when both subscription ids are known,
                    // differ, are not -1, and both network type and stored voice type are
                    // non-null; every other outcome below switches it off.
                    if (subIdSim1 != null && subIdSim2 != null && networkType != null && VoiceNetworkType != null) {
                        if (subIdSim1.intValue() != subIdSim2.intValue()) {

                            if (subIdSim1 != -1 && subIdSim2 != -1) {
                                NetworkStateManager.getInstance(context).setSim2CapturingStatus2(true);
                                SdkLogger.logDebug("c", "SignalNetworkParamsControllerForVoice getNetworkParamUsingHiddenApi =" + VoiceNetworkType);

                                // A stored voice type of "NONE" keeps capture on but skips the
                                // voice-cell read, so voice fields stay as they were.
                                if (!VoiceNetworkType.equalsIgnoreCase("NONE")) {
                                    getCellParamsOfVoiceSubId(signalNetworkParams
                                            , VoiceNetworkType);
                                }
                            } else {
                                NetworkStateManager.getInstance(context).setSim2CapturingStatus2(false);
                            }
                        } else {
                            NetworkStateManager.getInstance(context).setSim2CapturingStatus2(false);
                        }
                    } else {
                        NetworkStateManager.getInstance(context).setSim2CapturingStatus2(false);
                    }
                } else {
                    // Below API 22 the per-subscription path is not used; the public-API collector
                    // fills the holder instead.
                    getNetworkParam(networkType, isDataOnSim1, signalNetworkParams);
                }
            } else {
                getNetworkParam(networkType, isDataOnSim1, signalNetworkParams);
                NetworkStateManager.getInstance(context).setSim2CapturingStatus2(false);

            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: setNetworkParametersFromAndroid() :"), "c");

        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("setNetworkParametersFromAndroid() Error :"), "c");

        }
        return signalNetworkParams;
    }

    /**
     * Resolves SIM 2's operator name and MCC/MNC, uses the codes to pick SIM 2's registered cell
     * from the cell list, then writes voice fields. A null subscription id leaves the holder
     * unchanged.
     */
    public final SdkNetworkParamHolder getCellParamsOfVoiceSubId(SdkNetworkParamHolder signalNetworkParams,
                                                                 String voiceNetworkType) {
        try {
            Integer subIdSim2 = getSubIdSim2();

            if (subIdSim2 != null) {
                String operatorName = null;
                Integer mcc = null;
                Integer mnc = null;
                // Up to Android 9 the reflected per-subscription helpers are called with SIM 2's
                // id; later versions ask SimInfoHelper for slot 1. A slot list shorter than two
                // entries throws here and aborts the whole method into its catch.
                if (NetworkStateManager.getInstance(context).isAndroid9OrEarlier()) {
                    operatorName = getOperatorNameForSubId(subIdSim2);
                    mcc = getMccForDataSubId(subIdSim2);
                    mnc = getMncForDataSubId(subIdSim2);
                } else {
                    operatorName = SimInfoHelper.getInstance(context).getOperatorNameSim2(context);
                    ArrayList<Integer> mccMncSimSlotIndex1 = (ArrayList<Integer>) SimInfoHelper.getInstance(context)
                            .getNetworkMccMncSimSlotIndex(context, 1);
                    mcc = mccMncSimSlotIndex1.get(0);
                    mnc = mccMncSimSlotIndex1.get(1);
                }

                // The cell is chosen by MCC/MNC so that a registered cell belonging to another
                // network is skipped; null codes make isCellMatching fail, so no voice cell fields
                // are written.
                getVoiceCellDataByCellInfo(voiceNetworkType, signalNetworkParams, mcc, mnc);

                // Null results never clear existing voice values; only voice type and subtype
                // below are written unconditionally.
                if (mcc != null) {
                    signalNetworkParams.setVoiceMcc(mcc);
                }
                if (mnc != null) {
                    signalNetworkParams.setVoiceMnc(mnc);
                }
                if (operatorName != null) {
                    signalNetworkParams.setVoiceOperatorName(operatorName);
                }
                signalNetworkParams.setVoiceNetworkType(voiceNetworkType);
                // The subtype comes from NetworkStateManager's stored preference, not from this
                // lookup.
                signalNetworkParams.setVoiceNetworkSubType(NetworkStateManager.getInstance(context).getVoiceNetworkSubTypePreferences2());
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getCellParamsofVoiceSubID() Exception :"), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("getCellParamsofVoiceSubID() Error :"), "c");
        }
        return signalNetworkParams;
    }

    /*
     * Collects operator, MCC, MNC and cell data of the Sim1 subscription
     * */
    public final SdkNetworkParamHolder getCellParamsOfDataSubId(SdkNetworkParamHolder signalNetworkParams,
                                                                String voiceNetworkType) {
        try {
            Integer subIdSim1 = getSubIdSim1();

            // A null subscription id for SIM 1 leaves the holder unchanged.
            if (subIdSim1 != null) {
                String operatorName = null;
                Integer mcc = null;
                Integer mnc = null;

                // The inner try lets a failed MCC/MNC lookup still continue to the cell read
                // below, keeping whatever values were resolved before the failure.
                try {
                    // Up to Android 9 the reflected per-subscription helpers are used; later
                    // versions read slot 0 through SimInfoHelper.
                    if (NetworkStateManager.getInstance(context).isAndroid9OrEarlier()) {
                        operatorName = getOperatorNameForSubId(subIdSim1);
                        mcc = getMccForDataSubId(subIdSim1);
                        mnc = getMncForDataSubId(subIdSim1);
                    } else {
                        operatorName = SimInfoHelper.getInstance(context).getOperatorNameSim1(context);
                        ArrayList<Integer> mccMncSimSlotIndex0 = (ArrayList<Integer>) SimInfoHelper.getInstance(context)
                                .getNetworkMccMncSimSlotIndex(context, 0);
                        mcc = mccMncSimSlotIndex0.get(0);
                        mnc = mccMncSimSlotIndex0.get(1);
                    }
                } catch (Exception e) {
                    SdkLogger.logError("c", "Exception : getCellParamsofDataSubID()" + e.getMessage());
                }
                // The cell read does not depend on the codes above, so it runs even when MCC/MNC
                // stayed null.
                getCellDataOfDataSubId(subIdSim1, signalNetworkParams, voiceNetworkType);

                // Null values are skipped, so a failed lookup never erases MCC, MNC, type or name
                // already in the holder.
                if (mcc != null) signalNetworkParams.setMcc(mcc);
                if (mnc != null) signalNetworkParams.setMnc(mnc);
                if (voiceNetworkType != null) signalNetworkParams.setNetworkType(voiceNetworkType);
                if (operatorName != null) signalNetworkParams.setOperatorName(operatorName);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getCellParamsofDataSubID() : "), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getCellParamsofDataSubID() :"), "c");
        }
        return signalNetworkParams;
    }

    /**
     * @return Returns cell details like cell id, pci / psc, tac, earfcn
     */
    public final SdkNetworkParamHolder getCellDataOfDataSubId(Integer subscriptionId,
                                                              SdkNetworkParamHolder signalNetworkParams,
                                                              String voiceNetworkType) {
        // Reads the cell location of one subscription through the reflected
        // getCellLocationBySubId(int). Any exception or error, such as a missing method, a null
        // location when its fields are read, or a non-GSM location in the cast, falls back to
        // getCellDataOfAllSubId, which uses the default cell location instead.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                    (Context.TELEPHONY_SERVICE);
            Class<?> telephonyManagerClass = Class.forName(TelephonyManager.class.getName());
            Method getCellLocation = telephonyManagerClass
                    .getMethod("getCellLocationBySubId", int.class);
            getCellLocation.setAccessible(true);
            Object CellLocation = getCellLocation.invoke(telephonyManager, subscriptionId);
            // The phone type comes from the default TelephonyManager field, not from the
            // subscription; when that field is null or the phone is not GSM, nothing is written.
            if (this.telephonyManager != null && this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) CellLocation;
                Integer cellId = null;
                Integer tac = null;
                Integer pci = null;
                Integer earfcn = null;

                tac = gsmCellLocation.getLac();
                // A PSC from the location is used when it lies in 0..511; otherwise the registered
                // LTE or WCDMA cell whose area code equals the location's supplies its PCI or PSC.
                if (isValidPsc(gsmCellLocation.getPsc())) {
                    pci = gsmCellLocation.getPsc();
                } else {
                    pci = getPscFromCellInfoHiddenApi(tac);
                }

                // EARFCN is read only on Android 7 and later, where CellIdentityLte offers it, and
                // is matched to the registered LTE cell by area code.
                if (NetworkStateManager.getInstance(context).isAndroid7OrLater()) {
                    earfcn = getEarfcnFromCellInfoHiddenApi(tac);
                }

                if (isValidCellId(gsmCellLocation.getCid())) {
                    cellId = gsmCellLocation.getCid();
                }

                // For 3G the cell id is reduced to its low 16 bits by convertCgiToCellId3g, e.g.
                // 0x1A2B3C4D becomes 0x3C4D.
                if ((isValidCellId(cellId)) && (voiceNetworkType != null && voiceNetworkType
                        .equalsIgnoreCase("3G"))) {
                    cellId = convertCgiToCellId3g(cellId);
                }

                // Written even when null, which clears any cell id already in the holder.
                signalNetworkParams.setCellId(cellId);

                // For LTE each value is stored only after its range check and parameters are
                // marked available. For any other type the area code and PSC are stored unchecked,
                // possibly null, the area code going through setTac, and parameters are marked
                // unavailable.
                if ((voiceNetworkType != null && voiceNetworkType.equalsIgnoreCase("LTE"))) {
                    if (isValidLac(tac)) {
                        signalNetworkParams.setTac(tac);
                    }

                    if (isValidPsc(pci)) {
                        signalNetworkParams.setPci(pci);
                    }

                    if (isValidEarfcn(earfcn)) {
                        signalNetworkParams.setEarfcn(earfcn);
                    }
                    signalNetworkParams.setParamsAvailable(true);
                } else {
                    signalNetworkParams.setTac(tac);
                    signalNetworkParams.setPsc(pci);
                    signalNetworkParams.setParamsAvailable(false);
                }
            } else {
                SdkLogger.logDebug("c", "getCellDataOfDataSubId(): Phone is not GSM");
            }
        } catch (Exception e) {
            // Both exception and error paths replace the result with the fallback's return value,
            // which is the same holder object.
            signalNetworkParams = getCellDataOfAllSubId(signalNetworkParams, voiceNetworkType);
        } catch (Error e) {
            signalNetworkParams = getCellDataOfAllSubId(signalNetworkParams, voiceNetworkType);
        }
        return signalNetworkParams;
    }

    /**
     * Reads the cell data from the default cell location when Sim1 carries the data subscription.
     */
    public final SdkNetworkParamHolder getCellDataOfAllSubId(SdkNetworkParamHolder
                                                                     signalNetworkParams, String voiceNetworkType) {

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                    (Context.TELEPHONY_SERVICE);
            Class<?> telephonyManagerClass = Class.forName(TelephonyManager.class.getName());

            // Compares SIM 1's subscription id with the default data subscription; a null on
            // either side takes the else branch below.
            Integer subIdSim0 = getSubIdSim1();
            Integer defaultDatSubId = getDefaultDataSubId();
            if (subIdSim0 != null && defaultDatSubId != null && subIdSim0.intValue() == defaultDatSubId.intValue()) {
                // Reflects the no-argument getCellLocation of the default TelephonyManager.
                Method m_getCellLocation = telephonyManagerClass.getMethod("getCellLocation");
                m_getCellLocation.setAccessible(true);
                Object CellLocation = m_getCellLocation.invoke(telephonyManager);

                // Phone type is read from the shared TelephonyManager field; a null field or a
                // non-GSM phone writes nothing.
                if (this.telephonyManager != null && this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) CellLocation;
                    Integer pci = null, cellId = null, tac = null, earfcn = null;

                    // A null location leaves area code, PCI and cell id null instead of throwing,
                    // unlike the per-subscription method.
                    if (gsmCellLocation != null) {
                        tac = gsmCellLocation.getLac();
                        if (isValidPsc(gsmCellLocation
                                .getPsc())) {
                            pci = gsmCellLocation.getPsc();
                        } else {
                            pci = getPscFromCellInfoHiddenApi(tac);
                        }
                        if (isValidCellId(gsmCellLocation.getCid())) {
                            cellId = gsmCellLocation.getCid();
                        }
                    }

                    // When the location was null the area code is null, and the EARFCN iterator
                    // returns null because its match requires a non-null area code.
                    if (NetworkStateManager.getInstance(context).isAndroid7OrLater()) {
                        earfcn = getEarfcnFromCellInfoHiddenApi(tac);
                    }

                    // Same 16-bit reduction for 3G as in the per-subscription method.
                    if ((isValidCellId(cellId)) && (voiceNetworkType != null && voiceNetworkType
                            .equalsIgnoreCase("3G"))) {
                        cellId = convertCgiToCellId3g(cellId);
                    }

                    signalNetworkParams.setCellId(cellId);


                    SdkLogger.logDebug("c", "getCellDataofAllSubId : CellId : " + cellId +
                            ", PCI : " + pci + ", TAC : " + tac + ", EARFCN : " + earfcn);

                    // LTE values are range-checked before storing and parameters are marked
                    // available; other types store area code and PSC unchecked and mark them
                    // unavailable.
                    if (voiceNetworkType != null && voiceNetworkType.equalsIgnoreCase("LTE")) {

                        if (isValidLac(tac)) {
                            signalNetworkParams.setTac(tac);
                        }
                        SdkLogger.logDebug("c", "getCellDataofAllSubId isValidPciOrPsc before pci : " + pci);
                        if (isValidPsc(pci)) {
                            signalNetworkParams.setPci(pci);
                        }
                        if (isValidEarfcn(earfcn)) {
                            signalNetworkParams.setEarfcn(earfcn);
                        }
                        signalNetworkParams.setParamsAvailable(true);
                    } else {
                        // Unlike getCellDataOfDataSubId, the non-LTE area code goes to the LAC
                        // field here.
                        signalNetworkParams.setLac(tac);
                        signalNetworkParams.setPsc(pci);
                        signalNetworkParams.setParamsAvailable(false);
                    }

                } else {
                    SdkLogger.logDebug("c", "getCellDataofAllSubId(): Phone is not GSM");
                }
            } else {
                // SIM 1 does not carry default data: the cell is chosen from the cell list by SIM
                // 1's MCC/MNC instead of from a cell location.
                getCellParamsOfDataSubIdWhenSim1IsVoice(signalNetworkParams, voiceNetworkType);
            }
        } catch (Exception e) {
            SdkLogger.logError("c", "Exception : getCellDataofAllSubId()");
        } catch (Error e) {
            SdkLogger.logError("c", "Error : getCellDataofAllSubId()");
        }
        return signalNetworkParams;
    }

    /**
     * Called when the secondary slot carries data, so its values go into the data fields, not the
     * voice fields. Every field is copied unconditionally, overwriting earlier values; a null
     * parameter object changes nothing. The operator name is set twice with the same value.
     */
    public final void setSecondarySimNetworkParameters(SecondarySimNetworkParameters secondarySimNetworkParameter, SdkNetworkParamHolder signalNetworkParams) {

        if (secondarySimNetworkParameter != null) {
            try {
                signalNetworkParams.setMcc(secondarySimNetworkParameter.getMcc());
                signalNetworkParams.setMnc(secondarySimNetworkParameter.getMnc());
                signalNetworkParams.setOperatorName(secondarySimNetworkParameter.getOperatorName());
                signalNetworkParams.setNetworkType(secondarySimNetworkParameter.getNetworkType());
                signalNetworkParams.setNetworkSubtype(secondarySimNetworkParameter.getNetworkSubtype());

                signalNetworkParams.setCellId(secondarySimNetworkParameter.getCellId());

                signalNetworkParams.setPci(secondarySimNetworkParameter.getPci());
                signalNetworkParams.setTac(secondarySimNetworkParameter.getTac());

                signalNetworkParams.setLac(secondarySimNetworkParameter.getLac());
                signalNetworkParams.setPsc(secondarySimNetworkParameter.getPsc());

                signalNetworkParams.setEarfcn(secondarySimNetworkParameter.getEarfcn());

                signalNetworkParams.setEnodeB(secondarySimNetworkParameter.getEnodeBId());
                signalNetworkParams.setOperatorName(secondarySimNetworkParameter.getOperatorName());
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in setSecondarySimNetworkParameters() : "), "c");
            }
        }
    }

    /**
     * Primary-slot counterpart: copies every field of the slot object into the data fields
     * unconditionally; a null object changes nothing.
     */
    public final void setPrimarySimNetworkParameters(PrimarySimNetworkParameters primarySimNetworkParameter, SdkNetworkParamHolder signalNetworkParams) {

        if (primarySimNetworkParameter != null) {
            try {
                signalNetworkParams.setMcc(primarySimNetworkParameter.getMcc());
                signalNetworkParams.setMnc(primarySimNetworkParameter.getMnc());
                signalNetworkParams.setOperatorName(primarySimNetworkParameter.getOperatorName());
                signalNetworkParams.setNetworkType(primarySimNetworkParameter.getNetworkType());
                signalNetworkParams.setNetworkSubtype(primarySimNetworkParameter.getNetworkSubtype());

                signalNetworkParams.setCellId(primarySimNetworkParameter.getCellId());


                signalNetworkParams.setPci(primarySimNetworkParameter.getPci());
                signalNetworkParams.setTac(primarySimNetworkParameter.getTac());

                signalNetworkParams.setLac(primarySimNetworkParameter.getLac());
                signalNetworkParams.setPsc(primarySimNetworkParameter.getPsc());

                signalNetworkParams.setEarfcn(primarySimNetworkParameter.getEarfcn());

                signalNetworkParams.setEnodeB(primarySimNetworkParameter.getEnodeBId());
                signalNetworkParams.setOperatorName(primarySimNetworkParameter.getOperatorName());
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in setPrimarySimNetworkParameters() : "), "c");
            }
        }
    }

    /**
     * Returns the subscription id, not the slot index, of whichever SIM holds the default data
     * subscription, checking SIM 1 first; e.g. ids 3 and 4 with default 4 return 4. With no match
     * the result is -1, and a null default data id throws on unboxing, which the catch turns into
     * -1 as well.
     */
    public final Integer getSimIdForDataSubId() {
        Integer simId = -1;
        try {
            Integer subIdSim0 = getInstance(context).getSubIdSim1();
            Integer subIdSim1 = getInstance(context).getSubIdSim2();
            Integer defaultDatSubId = getInstance(context).getDefaultDataSubId();
            if (subIdSim0 != null && subIdSim0 != -1 && subIdSim0.intValue() ==
                    defaultDatSubId.intValue()) {
                simId = subIdSim0;
            } else if (subIdSim1 != null && subIdSim1 != -1 && subIdSim1.intValue() ==
                    defaultDatSubId.intValue()) {
                simId = subIdSim1;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getSimIdForDataSubId : "), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error in getSimIdForDataSubId : "), "c");
        }
        return simId;
    }

    /**
     * Defaults to true and becomes false only when SIM 1 is null, -1 or different from the default
     * data id while SIM 2 is present and equal to it. For example, ids 3 and 4 with default 4 give
     * false, while default 7 gives true because SIM 2 does not match either. Failures also return
     * true.
     */
    public final boolean isDataSetOnSim1() {
        boolean isDataOnSim1 = true;
        try {
            Integer subIdSim0 = getInstance(context).getSubIdSim1();
            Integer subIdSim1 = getInstance(context).getSubIdSim2();
            Integer defaultDatSubId = getInstance(context).getDefaultDataSubId();
            if ((subIdSim0 == null || subIdSim0 == -1 || subIdSim0.intValue() != defaultDatSubId.intValue())
                    && subIdSim1 != null && subIdSim1 != -1 && subIdSim1.intValue() == defaultDatSubId.intValue()) {
                isDataOnSim1 = false;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in isDataSetOnSim1 : "), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error in isDataSetOnSim1 : "), "c");
        }
        return isDataOnSim1;
    }

    /**
     * Derives cell and eNodeB ids from the data-side cell id through NetworkStateManager for LTE
     * and 5G data types, passing true here and false in the SIM 2 variant.
     */
    public final void captureCgiEnodeBForSim1(SdkNetworkParamHolder signalNetworkContainer) {
        if (signalNetworkContainer != null) {
            try {
                // Returns early only when both the LTE cell id and the NR cell id are missing;
                // with only an NR id present, a null cell id is still handed to
                // NetworkStateManager for LTE or 5G.
                if (signalNetworkContainer.getCellId() == null && signalNetworkContainer.getNrCellIdSim1() == null) {
                    return;
                }
                // Type labels compare case-insensitively; 2G, 3G and unknown types are skipped.
                if ("LTE".equalsIgnoreCase(signalNetworkContainer.getNetworkType())
                        || "5G".equalsIgnoreCase(signalNetworkContainer.getNetworkType())) {
                    NetworkStateManager.getInstance(context).getCellIdAndEnodebIdFromCGI(signalNetworkContainer.getCellId(), signalNetworkContainer,true);
                }
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in captureCgiEnodeBForSim1, capturing CGI EnodeB ID : "), "c");
            } catch (Error e) {
                ErrorLogger.logException(e, new StringBuilder("Error in captureCgiEnodeBForSim1, capturing CGI EnodeB ID : "), "c");
            }
        }
    }

    /**
     * Same derivation as the SIM 1 method but reading the voice-side cell id, NR id and voice
     * network type, and passing false to NetworkStateManager.
     */
    public final void captureCgiEnodeBForSim2(SdkNetworkParamHolder signalNetworkContainer) {
        if (signalNetworkContainer != null) {
            try {
                if (signalNetworkContainer.getVoiceCellId() == null && signalNetworkContainer.getNrCellIdSim2() == null) {
                    return;
                }
                if ("LTE".equalsIgnoreCase(signalNetworkContainer.getVoiceNetworkType())
                        || "5G".equalsIgnoreCase(signalNetworkContainer.getVoiceNetworkType())) {
                    NetworkStateManager.getInstance(context).getCellIdAndEnodebIdFromCGI(signalNetworkContainer.getVoiceCellId(), signalNetworkContainer,false);
                }
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in captureCgiEnodeBForSim2, capturing CGI EnodeB ID : "), "c");
            } catch (Error e) {
                ErrorLogger.logException(e, new StringBuilder("Error in captureCgiEnodeBForSim2, capturing CGI EnodeB ID : "), "c");
            }
        }
    }

    /**
     * Without a context or granted permissions, or on any failure, the answer is false. From API
     * 22 it counts active subscriptions through isDualSimForHigherApi; below 22 it asks
     * SdkNetworkHelper.
     */
    public final boolean isPhoneDualSim() {
        boolean isDualSim = false;
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (context != null && NetworkStateManager.getInstance(context).isPermissionsAllowed()) {
                if (sdkVersion >= 22) {
                    isDualSim = isDualSimForHigherApi();
                } else {
                    boolean dualSimReady = SdkNetworkHelper.getInstance(context).isDualSimReady();
                    if (dualSimReady) {
                        isDualSim = true;
                    } else {
                        isDualSim = false;
                    }
                }
            } else {
                SdkLogger.logDebug("c", "isPhoneDualSim(): Permissions are not granted");
                isDualSim = false;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: isPhoneDualSim() :"), "c");
            isDualSim = false;
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: isPhoneDualSim() :"), "c");
            isDualSim = false;
        }
        // store the result in the dual sim preferences
        DualSimChecker dualSimChecker = DualSimChecker.getInstance(context);
        try {
            SharedPreferences preferences = dualSimChecker.sharedPreferences;
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("key_is_phone_dual_sim", isDualSim);
                editor.apply();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setIsPhoneDualSim : "), dualSimChecker.tag);
        }
        return isDualSim;
    }

    /**
     * @return true if active subscription info list count greater than 1
     */
    public final boolean isDualSimForHigherApi() {
        // Starts true and becomes false with at most one active subscription, without permissions,
        // or on a failure; a null list throws into the catch and also gives false.
        boolean isDualSim = true;
        try {
            if (context != null && NetworkStateManager.getInstance(context).isPermissionsAllowed()) {
                DualSimManager dualSimManager = new DualSimManager(context);
                List<?> list = dualSimManager.getActiveSubscriptionInfo2();
                if (list.size() <= 1) {
                    isDualSim = false;
                }

            } else {
                SdkLogger.logDebug("c", "getDualSimStatusForHigherApi(): Permissions are not granted");
                isDualSim = false;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getDualSimStatusForHigherApi() :"), "c");
            isDualSim = false;
        }

        if (!isDualSim) {
            // A false answer is rechecked with SimInfoHelper, so either source can report a
            // dual-SIM phone, while both must agree for single SIM.
            isDualSim = SimInfoHelper.getInstance(context).isPhoneDualSim();
        }
        return isDualSim;
    }

    /**
     * @return Returns String containing the operator names of the sim slots as JSON
     */
    public final String getSimDetailOperatorName() {
        try {
            String simDetail = null;
            // The dual-SIM flag and global network type are only used on the below-22 path.
            boolean isDualSim = DualSimChecker.getInstance(context).isDualSim();
            String firstnetworkType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();

            SimSlotHolder simSlotHolder = new SimSlotHolder();
            Gson gson = new Gson();

            // From API 22 the JSON is built from subscription ids; a failure inside is logged and
            // leaves the result null.
            if (Build.VERSION.SDK_INT >= 22) {
                try {
                    DualSimManager dualSim = new DualSimManager(context);
                    Integer[] subId = dualSim.getDualSubId2();

                    // A one-element array passes this check, but getSimDataJson reads index 1,
                    // throws there and returns null.
                    if (subId != null && subId.length > 0) {
                        simDetail = getSimDataJson(simSlotHolder,
                                gson, subId);
                    }
                } catch (Exception e) {
                    SdkLogger.logError("c", "getSimDetailOperatorName() Exception :" + e.getMessage());
                }
            } else {
                // Below API 22 only single-SIM phones get a JSON, holding SIM 1's operator name;
                // dual-SIM phones get null. The dual-SIM flag, false on this branch, is passed as
                // the data-on-SIM-1 argument.
                if (!isDualSim) {
                    SdkNetworkParamHolder sdkNetworkParamHolder =
                            getInstance(context).getNetworkParamUsingHiddenApi(firstnetworkType, isDualSim);
                    String operatorName = sdkNetworkParamHolder.getOperatorName();
                    if (operatorName != null) {
                        simSlotHolder.setSim1OperatorName(operatorName);
                    }
                    simDetail = gson.toJson(simSlotHolder, SimSlotHolder.class);
                } else {
                    SdkLogger.logDebug("c", "SIMInSlot: device is not compatible blow 22");
                }
            }
            return simDetail;
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getSimDetailOperatorName : "), "c");
        }
        return null;
    }

    /**
     * Constructs the sim detail JSON with the operator names of both sim slots.
     *
     * @return Returns String containing SimData JSON Object
     */
    public final String getSimDataJson(SimSlotHolder simSlotHolder, Gson gson, Integer[] subId) {
        String simData = null;
        try {
            // Requires at least two ids; a shorter array throws and the method returns null.
            int sim1id = subId[0];
            int sim2id = subId[1];

            SdkLogger.logDebug("c", "SIMInSlot: sim1Id && sim2Id: " + sim1id + " : " + sim2id);

            String simOperatorName0 = null;
            String simOperatorName1 = null;

            // Up to Android 9 names are read by subscription id through reflection; later versions
            // read them by slot through SimInfoHelper.
            if (NetworkStateManager.getInstance(context).isAndroid9OrEarlier()) {
                simOperatorName0 = getInstance(context).getOperatorNameForSubId(sim1id);
                simOperatorName1 = getInstance(context).getOperatorNameForSubId(sim2id);
            } else {
                simOperatorName0 = SimInfoHelper.getInstance(context).getOperatorNameSim1(context);
                simOperatorName1 = SimInfoHelper.getInstance(context).getOperatorNameSim2(context);

            }

            // Empty or null names are left unset, so Gson omits them from the output.
            if (!TextUtils.isEmpty(simOperatorName0)) simSlotHolder.setSim1OperatorName(simOperatorName0);
            if (!TextUtils.isEmpty(simOperatorName1)) simSlotHolder.setSim2OperatorName(simOperatorName1);

            simData = gson.toJson(simSlotHolder, SimSlotHolder.class);
            SdkLogger.logDebug("c", "SIMInSlot: simData Json " + simData);
            if (simData != null) {
                // Every comma becomes an underscore, e.g. {"a":"x","b":"y"} turns into
                // {"a":"x"_"b":"y"}, so the returned string cannot be parsed as JSON as it stands,
                // and commas inside operator names change too.
                simData = simData.replace(",", "_");
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getSimDataJson : "), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error in getSimDataJson() : "), "c");
        }
        return simData;
    }

    /**
     * @return Returns Network Category (e.g., WiFi, 2G, 3G, LTE) as String
     */
    public final String getNetworkCategory(Boolean isDataOnSim) {
        String networkCategory = null;
        try {
            // A WiFi type from the telephony-based lookup returns straight away, before any SIM
            // logic.
            String firstNetworkType = SdkNetworkHelper.getInstance(context).getNetworkTypeByTelephonyManager()[0];
            if ("WiFi".equalsIgnoreCase(firstNetworkType)) {
                return firstNetworkType;
            }
            // A null isDataOnSim throws on unboxing here and the catch returns null.
            if(isDataOnSim && !SdkNetworkHelper.getInstance(context).isNetworkConnected()) {
                networkCategory = SdkNetworkHelper.getInstance(context).getNetworkTypeFromHiddenApi();
            } else if (SdkNetworkHelper.getInstance(context).isNetworkConnected() && isDataOnSim
                    && SdkNetworkHelper.getInstance(context).getNetworkTypeForDualSim2()[0] != null) {
                // Connected with data on SIM 1 uses the dual-SIM type; the lookup is called twice,
                // once for the null check and once for the value.
                networkCategory = SdkNetworkHelper.getInstance(context).getNetworkTypeForDualSim2()[0];
            } else if (SdkNetworkHelper.getInstance(context).getNetworkTypeByTelephonyManager()[0] != null) {
                // Fallback for every other case: the telephony type, with "NONE" replaced by the
                // dual-SIM type.
                networkCategory = SdkNetworkHelper.getInstance(context).getNetworkTypeByTelephonyManager()[0];
                if("NONE".equalsIgnoreCase(networkCategory)) {
                    networkCategory = SdkNetworkHelper.getInstance(context).getNetworkTypeForDualSim2()[0];
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getNetworkCategory() :"), "c");
        }
        return networkCategory;
    }

    /**
     * Feedback variant of the category lookup, with more fallbacks: wherever a step yields "NONE",
     * a cell-info based or hidden-API type is tried next. A null isDataOnSim throws on unboxing
     * and returns null through the catch.
     */
    public final String getNetworkCategoryForFeedback(Boolean isDataOnSim) {
        String networkCategory = null;
        try {
            // Data on SIM 1 but not connected: the WiFi-aware hidden-API type, falling back to the
            // cell-info type when it says "NONE".
            if(isDataOnSim && !SdkNetworkHelper.getInstance(context).isNetworkConnected()) {
                networkCategory = SdkNetworkHelper.getInstance(context).getNetworkTypeHiddenApiForWifi();

                if("NONE".equalsIgnoreCase(networkCategory)) {
                    return SdkNetworkHelper.getInstance(context).getNetworkTypeByCellInfo();
                }
                return networkCategory;
            }
            // Connected with data on SIM 1: feedback type, then cell-info type, then hidden-API
            // type, each tried only when the previous one is "NONE".
            if (SdkNetworkHelper.getInstance(context).isNetworkConnected() && (isDataOnSim
                    && SdkNetworkHelper.getInstance(context).getNetworkTypeForFeedback()[0] != null)) {
                networkCategory = SdkNetworkHelper.getInstance(context).getNetworkTypeForFeedback()[0];

                if("NONE".equalsIgnoreCase(networkCategory)) {
                    networkCategory = SdkNetworkHelper.getInstance(context).getNetworkTypeByCellInfo();
                }

                if("NONE".equalsIgnoreCase(networkCategory)) {
                    return SdkNetworkHelper.getInstance(context).getNetworkTypeHiddenApiForWifi();
                }
                return networkCategory;
            }
            // Every other case: SIM network type, then feedback type, then cell-info type, again
            // moving on only on "NONE"; a null first value leaves the result null.
            if (SdkNetworkHelper.getInstance(context).getSimNetworkType()[0] != null) {
                networkCategory = SdkNetworkHelper.getInstance(context).getSimNetworkType()[0];

                if("NONE".equalsIgnoreCase(networkCategory)) {
                    networkCategory = SdkNetworkHelper.getInstance(context).getNetworkTypeForFeedback()[0];

                    if("NONE".equalsIgnoreCase(networkCategory)) {
                        networkCategory = SdkNetworkHelper.getInstance(context).getNetworkTypeByCellInfo();
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getNetworkCategoryForFeedback() :"), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getNetworkCategoryForFeedback() :"), "c");
        }
        return networkCategory;
    }

    /**
     * @return Returns "NONE" when no sim subscription is available, else the given network type
     */
    public final String getNetworkTypeWhenSimNotAvailable(String networkType) {
        // Any type other than WiFi becomes "NONE" only when neither SIM has a usable subscription
        // id, null or -1. With SIM 1 present, or only SIM 2, the type is returned unchanged; e.g.
        // ids -1 and 5 keep "LTE", while -1 and -1 give "NONE". A null type is not WiFi and is
        // handled the same way.
        try {
            if (!"WiFi".equalsIgnoreCase(networkType)) {
                Integer subIdSim1 = getSubIdSim1();
                Integer subIdSim2 = getSubIdSim2();
                if (subIdSim1 == null || subIdSim1 == -1) {
                    if (subIdSim2 != null && subIdSim2 != -1) {
                        return networkType;
                    }
                    networkType = "NONE";
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getNetworkTypeWhenSimNotAvailable : "), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error in getNetworkTypeWhenSimNotAvailable : "), "c");
        }
        return networkType;
    }

    /**
     * Tries the static SubscriptionManager methods getDefaultDataSubId and then
     * getDefaultDataSubscriptionId by reflection, and finally SimInfoHelper. A null returned by
     * invoke throws on intValue and moves to the next step. Errors, and exceptions from the
     * SimInfoHelper step, are not caught and reach the caller.
     */
    public final Integer getDefaultDataSubId() {
        Integer subId;
        try {
            Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Method getDefaultDataSubId = subscriptionManagerClass.getMethod("getDefaultDataSubId");
            subId = ((Integer) getDefaultDataSubId.invoke(null)).intValue();
        } catch (Exception e) {
            try {
                Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
                Method getDefaultDataSubscriptionId = subscriptionManagerClass.getMethod("getDefaultDataSubscriptionId");
                subId = ((Integer) getDefaultDataSubscriptionId.invoke(null)).intValue();
            } catch (Exception ex) {
                subId = SimInfoHelper.getInstance(context).getDefaultDataSubId();
            }
        }
        SdkLogger.logDebug("c", "getDefaultDataSubId, Default Data SubId is : " + subId);
        return subId;
    }

    /**
     * Same two reflected SubscriptionManager names for the voice subscription but with no further
     * fallback; returns null when both fail.
     */
    public final Integer getDefaultVoiceSubIdForNougat() {
        Integer subId = null;
        try {
            Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Method getDefaultVoiceSubId = subscriptionManagerClass.getMethod("getDefaultVoiceSubId");
            subId = ((Integer) getDefaultVoiceSubId.invoke(null)).intValue();
        } catch (Exception e) {
            try {
                Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
                Method getDefaultVoiceSubscriptionId = subscriptionManagerClass.getMethod("getDefaultVoiceSubscriptionId");
                subId = ((Integer) getDefaultVoiceSubscriptionId.invoke(null)).intValue();
            } catch (Exception ex) {
                ErrorLogger.logException(ex, new StringBuilder("Exception in getDefaultVoiceSubIdForNogut() : "), "c");
            } catch (Error ex) {
                ErrorLogger.logException(ex, new StringBuilder("Error in getDefaultVoiceSubIdForNogut() : "), "c");
            }
        }
        return subId;
    }

    /**
     * Walks the cell list from the reflected getAllCellInfo and, for the first registered cell of
     * the requested technology whose MCC/MNC equal the given codes, writes its data fields and
     * returns. "2G" accepts only GSM cells, "3G" only WCDMA, "LTE" only LTE. No match, another
     * type or a null list leaves the holder unchanged; a null type throws at the first registered
     * cell and is logged.
     */
    @SuppressLint("NewApi")
    public final SdkNetworkParamHolder getCellParamsOfDataSubIdByCellInfo(String networkType, SdkNetworkParamHolder signalNetworkParams, Integer defaultDataSubMcc, Integer defaultDataSubMnc) {

        try {
            TelephonyManager telephonyManager1 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyManagerClass = Class.forName(TelephonyManager.class.getName());
            Method getAllCellInfo = telephonyManagerClass.getMethod("getAllCellInfo");
            getAllCellInfo.setAccessible(true);
            Object cellInfoList = getAllCellInfo.invoke(telephonyManager1);
            List<CellInfo> cellInfo = null;
            if (cellInfoList != null) {
                cellInfo = (List<CellInfo>) cellInfoList;

                for (int i = 0; i < cellInfo.size(); i++) {
                    CellInfo cellInfo1 = cellInfo.get(i);
                    // Unregistered entries are neighbour cells, so they never supply serving-cell
                    // data.
                    if (cellInfo1 != null && cellInfo1.isRegistered()) {
                        if (networkType.equalsIgnoreCase("2G")) {
                            if (cellInfo1 instanceof CellInfoGsm && isCellMatching(defaultDataSubMcc, defaultDataSubMnc, ((CellInfoGsm) cellInfo1).getCellIdentity().getMcc(), ((CellInfoGsm) cellInfo1).getCellIdentity().getMnc())) {
                                setDataNetworkParamFor2GWhenSim1IsVoice(signalNetworkParams, cellInfo1);
                                return signalNetworkParams;
                            }
                        } else if (networkType.equalsIgnoreCase("3G")) {
                            if (cellInfo1 instanceof CellInfoWcdma && isCellMatching(defaultDataSubMcc, defaultDataSubMnc, ((CellInfoWcdma) cellInfo1).getCellIdentity().getMcc(), ((CellInfoWcdma) cellInfo1).getCellIdentity().getMnc())) {
                                setDataNetworkParamFor3GWhenSim1IsVoice(signalNetworkParams, cellInfo1);
                                return signalNetworkParams;
                            }
                        } else if (networkType.equalsIgnoreCase("LTE") && cellInfo1 instanceof CellInfoLte) {
                            // The LTE branch tests the cell class before matching, so a non-LTE
                            // registered cell simply moves the loop on.
                            if (isCellMatching(defaultDataSubMcc, defaultDataSubMnc, ((CellInfoLte) cellInfo1).getCellIdentity().getMcc(), ((CellInfoLte) cellInfo1).getCellIdentity().getMnc())) {
                                setDataNetworkParamForLteWhenSim1IsVoice(signalNetworkParams, (CellInfoLte) cellInfo1);
                                return signalNetworkParams;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getCellParamsOfDataSubIdWhenSim1IsVoiceByCellInfOObj() Exception :"), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("getCellParamsOfDataSubIdWhenSim1IsVoiceByCellInfOObj() Error :"), "c");
        }

        return signalNetworkParams;
    }

    /**
     * Resolves SIM 1's MCC/MNC, through reflection up to Android 9 or slot 0 later, and passes
     * them to the cell-list matcher; a null SIM 1 id leaves the holder unchanged.
     */
    public final SdkNetworkParamHolder getCellParamsOfDataSubIdWhenSim1IsVoice(SdkNetworkParamHolder signalNetworkParams, String networkType) {
        try {
            Integer subId0 = getSubIdSim1();

            if (subId0 != null) {
                Integer defaultDataSubMcc, defaultDataSubMnc;
                if (NetworkStateManager.getInstance(context).isAndroid9OrEarlier()) {
                    defaultDataSubMcc = getMccForDataSubId(subId0);
                    defaultDataSubMnc = getMncForDataSubId(subId0);
                } else {
                    ArrayList<Integer> mccMncSimSlotIndex0 = (ArrayList<Integer>) SimInfoHelper.getInstance(context)
                            .getNetworkMccMncSimSlotIndex(context, 0);
                    defaultDataSubMcc = mccMncSimSlotIndex0.get(0);
                    defaultDataSubMnc = mccMncSimSlotIndex0.get(1);
                }
                getCellParamsOfDataSubIdByCellInfo(networkType, signalNetworkParams, defaultDataSubMcc, defaultDataSubMnc);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getCellParamsOfDataSubIdWhenSim1IsVoice() Exception :"), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("getCellParamsOfDataSubIdWhenSim1IsVoice() Error :"), "c");
        }
        return signalNetworkParams;
    }

    public final Integer getSubIdSim1() {
        try {
            Integer subId = null;
            // Android 10 and later read SimInfoHelper. Earlier versions take the first entry of
            // DualSimManager.getDualSubId2, or -1 when that array is null or empty. Null is
            // returned only after a failure, and several callers treat null and -1 alike as no
            // SIM.
            if (NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                subId = SimInfoHelper.getInstance(context).getSubIdSim1();
            } else {
                DualSimManager dualSimManager = new DualSimManager(context);
                Integer[] subIdArray = dualSimManager.getDualSubId2();
                if (subIdArray != null && subIdArray.length > 0) subId = subIdArray[0];
                else subId = -1;
            }
            return subId;
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getSubIdSim1 : "), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getDualSubId() : "), "c");
        }
        return null;
    }

    /**
     * Returns an MNC. On dual-SIM phones it is the data-side MNC when SIM 1 holds default data and
     * the voice-side MNC when SIM 2 does; on single-SIM phones the voice-side MNC is used when the
     * data-side one is null. Every other case, including a failure, returns the data-side MNC.
     */
    public final Integer getNeighborPci(SdkNetworkParamHolder signalNetworkParams) {
        try {
            if(DualSimChecker.getInstance(context).isDualSim()) {
                Integer subId0 = getSubIdSim1();
                Integer subId1 = getSubIdSim2();
                Integer defaultDataSubId = getDefaultDataSubId();

                if (defaultDataSubId != null && subId0 != null && defaultDataSubId.intValue() ==
                        subId0.intValue()) {
                    return signalNetworkParams.getMnc();
                }
                if (defaultDataSubId != null && subId1 != null && defaultDataSubId.intValue() == subId1.intValue()) {
                    return signalNetworkParams.getVoiceMnc();
                }
            } else {
                if(signalNetworkParams.getMnc() == null) {
                    return signalNetworkParams.getVoiceMnc();
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getPciForNeighbor : "), "c");
        }
        return signalNetworkParams.getMnc();
    }

    /**
     * Reads all cell info through reflection and passes it to the iterator; a null list makes the
     * iterator throw and log, so the result is null.
     */
    @SuppressLint("NewApi")
    public final Integer getPscFromCellInfoHiddenApi(Integer lac) {
        try {
            TelephonyManager telephonyManager1 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyManagerClass = Class.forName(TelephonyManager.class.getName());
            Method getAllCellInfo = telephonyManagerClass.getMethod("getAllCellInfo");
            getAllCellInfo.setAccessible(true);
            Object cellInfoList = getAllCellInfo.invoke(telephonyManager1);
            return getPscFromCellInfoIterator(lac, (List<CellInfo>) cellInfoList);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getPscFromCellInfoHiddenAPI()"), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getPscFromCellInfoHiddenAPI()"), "c");
        }
        return null;
    }

    /**
     * Returns the PCI of the first registered LTE cell, or the PSC of the first registered WCDMA
     * cell, whose area code equals lac. Values -1, 0 and Integer.MAX_VALUE are skipped here,
     * although isValidPsc accepts 0. For example, lac 1234 with a registered LTE cell of TAC 1234
     * and PCI 87 returns 87.
     */
    @SuppressLint("NewApi")
    public final Integer getPscFromCellInfoIterator(Integer lac, List<CellInfo> cellInfo) {
        try {
            for (int i = 0; i < cellInfo.size(); i++) {
                CellInfo cellInfo1 = cellInfo.get(i);
                // A null entry in the list throws here, and the catch returns null for the whole
                // call.
                if (cellInfo1.isRegistered()) {
                    if (cellInfo1 instanceof CellInfoLte) {
                        int pci = ((CellInfoLte) cellInfo1).getCellIdentity().getPci();
                        int cellId = ((CellInfoLte) cellInfo1).getCellIdentity().getCi();
                        int tac = ((CellInfoLte) cellInfo1).getCellIdentity().getTac();

                        SdkLogger.logDebug("c", "getPscFromCellInfoHiddenAPI: CellInfoLte, CellId = " + cellId + ", LAC = " + tac +
                                ", PSC = " + pci);

                        // A null lac never matches, which avoids unboxing a null Integer in the
                        // comparison.
                        if (lac != null && tac == lac && pci != -1
                                && pci != 0 && pci != Integer.MAX_VALUE) {
                            return pci;
                        }
                    } else if (cellInfo1 instanceof CellInfoWcdma) {
                        int cellId = ((CellInfoWcdma) cellInfo1).getCellIdentity().getCid();
                        int lac1 = ((CellInfoWcdma) cellInfo1).getCellIdentity().getLac();
                        int psc = ((CellInfoWcdma) cellInfo1).getCellIdentity().getPsc();

                        SdkLogger.logDebug("c", "getPscFromCellInfoHiddenAPI: WCDMA, CellId = " + cellId + ", LAC = " + lac1 +
                                ", PSC = " + psc);

                        if (lac != null && lac1 == lac && psc != -1
                                && psc != 0 && psc != Integer.MAX_VALUE) {
                            return psc;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getPscFromCellInfoIterator : "), "c");
        }
        return null;
    }

    /**
     * Reads all cell info through reflection and passes it to the EARFCN iterator, which handles a
     * null list itself.
     */
    @SuppressLint("NewApi")
    public final Integer getEarfcnFromCellInfoHiddenApi(Integer lac) {
        try {
            TelephonyManager telephonyManager1 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyManagerClass = Class.forName(TelephonyManager.class.getName());
            Method getAllCellInfo = telephonyManagerClass.getMethod("getAllCellInfo");
            getAllCellInfo.setAccessible(true);
            Object cellInfoList = getAllCellInfo.invoke(telephonyManager1);
            return getEarfcnFromCellInfoIterator(lac, (List<CellInfo>) cellInfoList);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getEarfcnFromCellInfoHiddenAPI()"), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getEarfcnFromCellInfoHiddenAPI()"), "c");
        }
        return null;
    }

    /**
     * Returns the EARFCN of the first registered LTE cell whose TAC equals lac, skipping -1 and
     * Integer.MAX_VALUE. Callers in this class call it only on Android 7 and later, the only case
     * in which the value is read from the cell.
     */
    @SuppressLint("NewApi")
    public final Integer getEarfcnFromCellInfoIterator(Integer lac, List<CellInfo> cellInfo) {
        Integer earfcn = null;
        if (cellInfo != null) {
            try {
                for (int i = 0; i < cellInfo.size(); i++) {
                    CellInfo cellInfo1 = cellInfo.get(i);
                    // Non-LTE registered cells are passed over; only LTE cells carry an EARFCN
                    // here.
                    if (cellInfo1.isRegistered()) {
                        if (cellInfo1 instanceof CellInfoLte) {
                            int pci = ((CellInfoLte) cellInfo1).getCellIdentity().getPci();
                            int cellId = ((CellInfoLte) cellInfo1).getCellIdentity().getCi();
                            int tac = ((CellInfoLte) cellInfo1).getCellIdentity().getTac();
                            Integer earfcn1 = null;

                            if (NetworkStateManager.getInstance(context).isAndroid7OrLater()) {
                                earfcn1 = ((CellInfoLte) cellInfo1).getCellIdentity().getEarfcn();
                            }

                            SdkLogger.logDebug("c", "getEarfcnFromCellInfoIterator: CellInfoLte, CellId = " + cellId + ", LAC = " +
                                    tac + ", PCI = " + pci + ", EARFCN = " + earfcn1);

                            // The first matching cell wins and the loop stops; a later registered
                            // cell with the same TAC is not examined.
                            if (lac != null && tac == lac && earfcn1 != -1
                                    && earfcn1 != Integer.MAX_VALUE) {
                                earfcn = earfcn1;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in getEarfcnFromCellInfoIterator : "), "c");
            }
        }
        return earfcn;
    }

    /**
     * @return Returns Integer contatining subId of Sim2
     */
    public final Integer getSubIdSim2() {
        try {
            Integer subId = null;
            // Same source rules as getSubIdSim1 but taking the second array entry; -1 when the
            // array is null or has fewer than two entries, null only after a failure.
            if (NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                subId = SimInfoHelper.getInstance(context).getSubIdSim2();
            } else {
                DualSimManager dualSimManager = new DualSimManager(context);
                Integer[] subIdArray = dualSimManager.getDualSubId2();
                if (subIdArray != null && subIdArray.length > 1) subId = subIdArray[1];
                else subId = -1;
            }
            return subId;
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getSubIdSim2 : "), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getSubIdSim2 : "), "c");
        }
        return null;
    }

    /**
     * Returns a PCI by the same rule as getNeighborPci: the data-side PCI when SIM 1 holds default
     * data, the voice-side PCI when SIM 2 does, and on single-SIM phones the voice-side PCI when
     * the data-side one is null.
     */
    public final Integer getNeighborPciFromHolder(SdkNetworkParamHolder signalNetworkParams) {
        try {
            if(DualSimChecker.getInstance(context).isDualSim()) {
                Integer subId0 = getSubIdSim1();
                Integer subId1 = getSubIdSim2();
                Integer defaultDataSubId = getDefaultDataSubId();

                if (defaultDataSubId != null && subId0 != null && defaultDataSubId.intValue() ==
                        subId0.intValue()) {
                    return signalNetworkParams.getPci();
                }
                if (defaultDataSubId != null && subId1 != null && defaultDataSubId.intValue() == subId1.intValue()) {
                    return signalNetworkParams.getVoicePci();
                }
            } else {
                if(signalNetworkParams.getPci() == null) {
                    return signalNetworkParams.getVoicePci();
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getPciForNeighbor : "), "c");
        }
        return signalNetworkParams.getPci();
    }

    /**
     * Requires all four codes to be non-null and compares them as int values, so equal codes held
     * in different Integer objects still match. Any null gives false, which makes the cell-list
     * matchers skip the cell.
     */
    public final boolean isCellMatching(Integer defaultSubIdMcc, Integer defaultSubIdMnc, Integer cgiMcc, Integer cgiMnc) {
        boolean isMatch = false;
        if (defaultSubIdMcc != null && cgiMcc != null && defaultSubIdMnc != null && cgiMnc != null) {
            try {
                if (defaultSubIdMcc.intValue() == cgiMcc.intValue() && defaultSubIdMnc.intValue() == cgiMnc.intValue()) {
                    isMatch = true;
                }
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in isValidToCapture : "), "c");
            }
        }
        return isMatch;
    }

    /**
     * Prefers the registered CellInfo that SdkNetworkHelper returns for the type: GSM and WCDMA
     * give CID and LAC, CDMA gives network id as area code and base station id as cell id. Without
     * such a cell it falls back to the default cell location by phone type. Only valid values are
     * written, nothing is cleared, and paramsAvailable is not touched.
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    public final void setNetworkParamsFor2G(String networkType, SdkNetworkParamHolder sdkNetworkParamHolder) {
        try {
            Integer cellId = null, lac = null;
            CellInfo registeredCellInfo =
                    SdkNetworkHelper.getInstance(context).getRegisteredCellInfo(networkType);
            if (registeredCellInfo instanceof CellInfoGsm) {
                cellId = ((CellInfoGsm) registeredCellInfo).getCellIdentity().getCid();
                lac = ((CellInfoGsm) registeredCellInfo).getCellIdentity().getLac();
            } else if (registeredCellInfo instanceof CellInfoWcdma) {
                lac = ((CellInfoWcdma) registeredCellInfo).getCellIdentity().getLac();
                cellId = ((CellInfoWcdma) registeredCellInfo).getCellIdentity().getCid();
            } else if (registeredCellInfo instanceof CellInfoCdma) {
                lac = ((CellInfoCdma) registeredCellInfo).getCellIdentity().getNetworkId();
                cellId = ((CellInfoCdma) registeredCellInfo).getCellIdentity().getBasestationId();
            } else if (telephonyManager != null) {
                // Fallback when no registered CellInfo was found or it was of another class; a
                // null location leaves both values null.
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    GsmCellLocation cellLoc = (GsmCellLocation) telephonyManager.getCellLocation();
                    if (cellLoc != null) {
                        lac = cellLoc.getLac();
                        cellId = cellLoc.getCid();
                    }
                } else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    CdmaCellLocation cdmaCellLocation =
                            (CdmaCellLocation) telephonyManager.getCellLocation();
                    if (cdmaCellLocation != null) {
                        lac = cdmaCellLocation.getNetworkId();
                        cellId = cdmaCellLocation.getBaseStationId();
                    }
                }
            }

            if ((lac != null) && isValidLac(lac))
                sdkNetworkParamHolder.setLac(lac);

            if (cellId != null && isValidCellId(cellId))
                sdkNetworkParamHolder.setCellId(cellId);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setNetworkParamsFor2G : "), "c");
        }
    }

    /**
     * Writes GSM cell id and LAC into the data fields after validity checks; a cell of another
     * class is ignored.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void setDataNetworkParamFor2GWhenSim1IsVoice(SdkNetworkParamHolder signalNetworkParams, CellInfo cellInfo) {

        try {
            if (cellInfo instanceof CellInfoGsm) {
                Integer cellId = ((CellInfoGsm) cellInfo).getCellIdentity().getCid();
                Integer lac = ((CellInfoGsm) cellInfo).getCellIdentity().getLac();

                SdkLogger.logDebug("c", " GSM: CellId = " + cellId + ", LAC = " + lac);

                if (isValidCellId(cellId)) {
                    signalNetworkParams.setCellId(cellId);
                }
                if (isValidLac(lac)) {
                    signalNetworkParams.setLac(lac);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setDataNetworkParamFor2GWhenSim1IsVoice : "), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error in setDataNetworkParamFor2GWhenSim1IsVoice : "), "c");
        }
    }

    /**
     * Writes LTE cell id, TAC, PCI and, on Android 7 and later, EARFCN into the data fields; each
     * value is stored only if its range check passes.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void setDataNetworkParamForLteWhenSim1IsVoice(SdkNetworkParamHolder signalNetworkParams, CellInfoLte cellInfo) {

        try {
            int pci = cellInfo.getCellIdentity().getPci();
            int cellId = cellInfo.getCellIdentity().getCi();
            int tac = cellInfo.getCellIdentity().getTac();

            Integer earfcn = null;
            if (NetworkStateManager.getInstance(context).isAndroid7OrLater()) {
                earfcn = cellInfo.getCellIdentity().getEarfcn();
            }
            SdkLogger.logDebug("c", "setDataNetworkParamForLteWhenSim1IsVoice: " +
                    "LTE PCI =" + pci + ", CellId = " + cellId + ", TAC = " + tac + ", EARFCN = " + earfcn);

            if (isValidCellId(cellId)) {
                signalNetworkParams.setCellId(cellId);
            }
            if (isValidLac(tac)) {
                signalNetworkParams.setTac(tac);
            }
            if (isValidPsc(pci)) {
                signalNetworkParams.setPci(pci);
            }
            if (isValidEarfcn(earfcn)) {
                signalNetworkParams.setEarfcn(earfcn);
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setDataNetworkParamForLteWhenSim1IsVoice : "), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error in setDataNetworkParamForLteWhenSim1IsVoice : "), "c");
        }
    }

    /**
     * Writes WCDMA cell id, LAC and PSC into the data fields. The cell id is stored as reported,
     * without the 16-bit reduction used by the other 3G paths.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void setDataNetworkParamFor3GWhenSim1IsVoice(SdkNetworkParamHolder signalNetworkParams, CellInfo cellInfo) {

        try {
            if (cellInfo instanceof CellInfoWcdma) {
                int cellId = ((CellInfoWcdma) cellInfo).getCellIdentity().getCid();
                int lac = ((CellInfoWcdma) cellInfo).getCellIdentity().getLac();
                int psc = ((CellInfoWcdma) cellInfo).getCellIdentity().getPsc();

                SdkLogger.logDebug("c", "WCDMA: CellId = " + cellId + ", LAC = " + lac +
                        ", PSC " + psc);

                if (isValidCellId(cellId)) {
                    signalNetworkParams.setCellId(cellId);
                }
                if (isValidLac(lac)) {
                    signalNetworkParams.setLac(lac);
                }

                if (isValidPsc(psc)) {
                    signalNetworkParams.setPsc(psc);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setDataNetworkParamFor3GWhenSim1IsVoice : "), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error in setDataNetworkParamFor3GWhenSim1IsVoice : "), "c");
        }
    }

    /**
     * Voice-side counterpart of the 2G writer: GSM cell id and LAC go into the voice fields after
     * validity checks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void setVoiceNetworkParamFor2G(SdkNetworkParamHolder signalNetworkParams, CellInfo cellInfo) {

        try {
            if (cellInfo instanceof CellInfoGsm) {
                Integer cellId = ((CellInfoGsm) cellInfo).getCellIdentity().getCid();
                Integer lac = ((CellInfoGsm) cellInfo).getCellIdentity().getLac();

                SdkLogger.logDebug("c", " GSM: CellId = " + cellId + ", LAC = " + lac);

                if (isValidCellId(cellId)) {
                    signalNetworkParams.setVoiceCellId(cellId);
                }
                if (isValidLac(lac)) {
                    signalNetworkParams.setVoiceLac(lac);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setVoiceNetworkParamFor2G : "), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error in setVoiceNetworkParamFor2G : "), "c");
        }
    }

    /**
     * Voice-side counterpart of the 3G writer: WCDMA cell id, LAC and PSC go into the voice fields
     * after validity checks, with the cell id left unreduced.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void setVoiceNetworkParamFor3G(SdkNetworkParamHolder signalNetworkParams, CellInfo cellInfo) {

        try {
            if (cellInfo instanceof CellInfoWcdma) {
                int cellId = ((CellInfoWcdma) cellInfo).getCellIdentity().getCid();
                int lac = ((CellInfoWcdma) cellInfo).getCellIdentity().getLac();
                int psc = ((CellInfoWcdma) cellInfo).getCellIdentity().getPsc();

                SdkLogger.logDebug("c", "WCDMA: CellId = " + cellId + ", LAC = " + lac +
                        ", PSC = " + psc);

                if (isValidCellId(cellId)) {
                    signalNetworkParams.setVoiceCellId(cellId);
                }
                if (isValidLac(lac)) {
                    signalNetworkParams.setVoiceLac(lac);
                }
                if (isValidPsc(psc)) {
                    signalNetworkParams.setVoicePsc(psc);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setVoiceNetworkParamFor3G : "), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error in setVoiceNetworkParamFor3G : "), "c");
        }
    }

    /**
     * Voice-side counterpart of the LTE writer: cell id, TAC, PCI and, on Android 7 and later,
     * EARFCN go into the voice fields after range checks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void setVoiceNetworkParamForLte(SdkNetworkParamHolder signalNetworkParams, CellInfoLte cellInfo) {

        try {
            int pci = cellInfo.getCellIdentity().getPci();
            int cellId = cellInfo.getCellIdentity().getCi();
            int tac = cellInfo.getCellIdentity().getTac();

            Integer earfcn = null;
            if (NetworkStateManager.getInstance(context).isAndroid7OrLater()) {
                earfcn = cellInfo.getCellIdentity().getEarfcn();
            }

            SdkLogger.logDebug("c", "setVoiceNetworkParamForLte: " +
                    "LTE PCI =" + pci + " CellId = " + cellId + " TAC = " + tac + ", EARFCN = " + earfcn);

            if (isValidCellId(cellId)) {
                signalNetworkParams.setVoiceCellId(cellId);
            }
            if (isValidLac(tac)) {
                signalNetworkParams.setVoiceTac(tac);
            }
            if (isValidPsc(pci)) {
                signalNetworkParams.setVoicePci(pci);
            }
            if (isValidEarfcn(earfcn)) {
                signalNetworkParams.setVoiceEarfcn(earfcn);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setVoiceNetworkParamForLte : "), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error in setVoiceNetworkParamForLte : "), "c");
        }
    }

    /**
     * Rejects null, 0, -1 and Integer.MAX_VALUE, the last being CellInfo.UNAVAILABLE, which
     * Android's cell identity getters return for an unknown field; other values, including other
     * negatives, pass.
     */
    public final boolean isValidCellId(Integer cellId) {
        return cellId != null && cellId != 0 && cellId != -1 && cellId != Integer.MAX_VALUE;
    }

    /**
     * Same rejection set as the cell-id check, applied to both LAC and TAC values.
     */
    public final boolean isValidLac(Integer lac) {
        return lac != null && lac != 0 && lac != Integer.MAX_VALUE && lac != -1;
    }

    /**
     * Accepts 0..511 inclusive, the range of the 512 WCDMA scrambling codes, and is also used for
     * LTE PCI; null, negatives and Integer.MAX_VALUE fail.
     */
    public final boolean isValidPsc(Integer psc) {
        return psc != null && psc >= 0 && psc <= 511;
    }

    /**
     * Accepts 0..65535 inclusive, a 16-bit range; null, negatives and Integer.MAX_VALUE fail.
     */
    public final boolean isValidEarfcn(Integer earfcn) {
        return earfcn != null && earfcn >= 0 && earfcn <= 65535;
    }

    /**
     * With a registered LTE CellInfo, stores valid PCI, cell id, TAC and EARFCN and marks
     * parameters available. Otherwise it falls back to the default GSM or CDMA cell location,
     * storing only cell id and area code, the latter as TAC, and marks parameters unavailable; a
     * null location leaves the flag untouched.
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    public final void setNetworkParamsForLte(String networkType, SdkNetworkParamHolder sdkNetworkParamHolder) {

        try {
            Integer targetCellId = null;
            Integer pci = null;
            Integer tac = null;
            Integer earfcn = null;

            CellInfo registeredCellInfo =
                    SdkNetworkHelper.getInstance(context).getRegisteredCellInfo(networkType);
            if (registeredCellInfo instanceof CellInfoLte) {
                CellInfoLte cellInfoLte = (CellInfoLte) registeredCellInfo;
                pci = cellInfoLte.getCellIdentity().getPci();
                targetCellId = cellInfoLte.getCellIdentity().getCi();
                tac = cellInfoLte.getCellIdentity().getTac();

                // EARFCN is read only on Android 7 and later, where CellIdentityLte offers it.
                if (NetworkStateManager.getInstance(context).isAndroid7OrLater()) {
                    earfcn = cellInfoLte.getCellIdentity().getEarfcn();
                }

                SdkLogger.logDebug("c", "setNetworkParamsForLte : CellId : " + targetCellId +
                        ", PCI : " + pci + ", TAC : " + tac + ", EARFCN : " + earfcn);

                if (isValidPsc(pci)) {
                    sdkNetworkParamHolder.setPci(pci);
                }
                if (isValidCellId(targetCellId)) {
                    sdkNetworkParamHolder.setCellId(targetCellId);
                }
                if (isValidLac(tac)) {
                    sdkNetworkParamHolder.setTac(tac);
                }
                if (isValidEarfcn(earfcn)) {
                    sdkNetworkParamHolder.setEarfcn(earfcn);
                }
                sdkNetworkParamHolder.setParamsAvailable(true);

            } else if (telephonyManager != null &&
                    telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                // Reached when no registered LTE cell was found, including when SdkNetworkHelper
                // returned a cell of another technology.
                GsmCellLocation location;
                location = (GsmCellLocation) telephonyManager.getCellLocation();
                if (location != null) {
                    targetCellId = location.getCid();
                    tac = location.getLac();
                    if (isValidCellId(targetCellId)) {
                        sdkNetworkParamHolder.setCellId(targetCellId);
                    }
                    if (isValidLac(tac)) {
                        sdkNetworkParamHolder.setTac(tac);
                    }
                    sdkNetworkParamHolder.setParamsAvailable(false);
                }
            } else if (telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                // CDMA maps base station id to cell id and network id to the TAC field.
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
                if (cdmaCellLocation != null) {
                    targetCellId = cdmaCellLocation.getBaseStationId();
                    tac = cdmaCellLocation.getNetworkId();

                    if (isValidCellId(targetCellId)) {
                        sdkNetworkParamHolder.setCellId(targetCellId);
                    }
                    if (isValidLac(tac)) {
                        sdkNetworkParamHolder.setTac(tac);
                    }
                    sdkNetworkParamHolder.setParamsAvailable(false);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setNetworkParamsForLte : "), "c");
        }
    }

    /**
     * Same fallback chain as the 2G reader for cell id and area code; the PSC comes separately
     * from SdkNetworkHelper.getPsc2. The cell id is reduced to 16 bits before storing, and
     * paramsAvailable is not touched.
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    public final void setNetworkParamsFor3G(String networkType, SdkNetworkParamHolder sdkNetworkParamHolder) {
        try {
            Integer cellId = null, lac = null, psc = null;
            psc = SdkNetworkHelper.getInstance(context).getPsc2(networkType);
            CellInfo registeredCellInfo =
                    SdkNetworkHelper.getInstance(context).getRegisteredCellInfo(networkType);
            if (registeredCellInfo instanceof CellInfoGsm) {
                cellId = ((CellInfoGsm) registeredCellInfo).getCellIdentity().getCid();
                lac = ((CellInfoGsm) registeredCellInfo).getCellIdentity().getLac();
            } else if (registeredCellInfo instanceof CellInfoWcdma) {
                lac = ((CellInfoWcdma) registeredCellInfo).getCellIdentity().getLac();
                cellId = ((CellInfoWcdma) registeredCellInfo).getCellIdentity().getCid();
            } else if (registeredCellInfo instanceof CellInfoCdma) {
                lac = ((CellInfoCdma) registeredCellInfo).getCellIdentity().getNetworkId();
                cellId = ((CellInfoCdma) registeredCellInfo).getCellIdentity().getBasestationId();
            } else if (telephonyManager != null) {
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    GsmCellLocation cellLoc = (GsmCellLocation) telephonyManager.getCellLocation();
                    if (cellLoc != null) {
                        lac = cellLoc.getLac();
                        cellId = cellLoc.getCid();
                    }
                } else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    CdmaCellLocation cdmaCellLocation =
                            (CdmaCellLocation) telephonyManager.getCellLocation();
                    if (cdmaCellLocation != null) {
                        lac = cdmaCellLocation.getNetworkId();
                        cellId = cdmaCellLocation.getBaseStationId();
                    }
                }
            }

            // The stored 3G cell id is the 16-bit reduction, e.g. a CID of 0x01230456 is stored as
            // 0x0456.
            if ((cellId != null) && isValidCellId(cellId)) {
                sdkNetworkParamHolder.setCellId(convertCgiToCellId3g(cellId));
            }

            if ((lac != null) && isValidLac(lac)) {
                sdkNetworkParamHolder.setLac(lac);
            }

            // The PSC is stored when it is not null, -1 or Integer.MAX_VALUE; unlike isValidPsc,
            // no 0..511 range is applied.
            if ((psc != null && psc != Integer.MAX_VALUE) && psc != -1) {
                sdkNetworkParamHolder.setPsc(psc);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setNetworkParamsFor3G : "), "c");
        }
    }

    // the 3G cell id is the lower 16 bits of the CGI
    public final Integer convertCgiToCellId3g(Integer cgi) {
        Integer cellId = null;
        try {
            if (cgi != null) {
                // Works through the hex string: toHexString gives no leading zeros, so the last
                // four hex digits are the low 16 bits. For example 0x1A2B3C4D becomes "1a2b3c4d",
                // then "3c4d", then 15437; values below 0x10000 come back unchanged. A negative
                // input yields eight two's-complement digits, so the result still falls in
                // 0..65535.
                String strCgi = Integer.toHexString(cgi);
                cellId = Integer.parseInt(strCgi.substring(Math.max(0, strCgi.length() - 4),
                        strCgi.length()), 16);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: convertCGItoCellidin3g() :"), "c");
        }
        return cellId;
    }

    /**
     * Voice-side counterpart of getCellParamsOfDataSubIdByCellInfo: finds the first registered
     * cell of the requested technology whose MCC/MNC equal the voice SIM's codes and writes its
     * voice fields. No match, another type or a null list leaves the holder unchanged.
     */
    @SuppressLint("NewApi")
    public final SdkNetworkParamHolder getVoiceCellDataByCellInfo(String networkType, SdkNetworkParamHolder signalNetworkParams, Integer voiceSubMcc, Integer voiceSubMnc) {

        try {

            TelephonyManager telephonyManager1 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyManagerClass = Class.forName(TelephonyManager.class.getName());
            Method getAllCellInfo = telephonyManagerClass.getMethod("getAllCellInfo");
            getAllCellInfo.setAccessible(true);
            Object cellInfoList = getAllCellInfo.invoke(telephonyManager1);
            List<CellInfo> cellInfo = null;
            if (cellInfoList != null) {
                cellInfo = (List<CellInfo>) cellInfoList;

                for (int i = 0; i < cellInfo.size(); i++) {
                    CellInfo cellInfo1 = cellInfo.get(i);
                    if (cellInfo1 != null && cellInfo1.isRegistered()) {
                        // A null network type throws here at the first registered cell and is
                        // logged, returning the holder unchanged.
                        if (networkType.equalsIgnoreCase("2G")) {
                            if (cellInfo1 instanceof CellInfoGsm && isCellMatching(voiceSubMcc, voiceSubMnc, ((CellInfoGsm) cellInfo1).getCellIdentity().getMcc(), ((CellInfoGsm) cellInfo1).getCellIdentity().getMnc())) {
                                setVoiceNetworkParamFor2G(signalNetworkParams, cellInfo1);
                                return signalNetworkParams;
                            }
                        } else if (networkType.equalsIgnoreCase("3G")) {
                            if (cellInfo1 instanceof CellInfoWcdma && isCellMatching(voiceSubMcc, voiceSubMnc, ((CellInfoWcdma) cellInfo1).getCellIdentity().getMcc(), ((CellInfoWcdma) cellInfo1).getCellIdentity().getMnc())) {
                                setVoiceNetworkParamFor3G(signalNetworkParams, cellInfo1);
                                return signalNetworkParams;
                            }
                        } else if (networkType.equalsIgnoreCase("LTE") && cellInfo1 instanceof CellInfoLte) {
                            if (isCellMatching(voiceSubMcc, voiceSubMnc, ((CellInfoLte) cellInfo1).getCellIdentity().getMcc(), ((CellInfoLte) cellInfo1).getCellIdentity().getMnc())) {
                                setVoiceNetworkParamForLte(signalNetworkParams, (CellInfoLte) cellInfo1);
                                return signalNetworkParams;
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getVoiceCellDatabyCellInfoObj() Exception :"), "c");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("getVoiceCellDatabyCellInfoObj() Error :"), "c");
        }

        return signalNetworkParams;
    }

    /**
     * Returns true when the check itself fails. getSimState(int) exists only from API 26, so on
     * older releases the call raises NoSuchMethodError, which the inner method does not catch; it
     * is caught here and the slot is reported as enabled.
     */
    public final boolean isSimSlotEnable(int simSlotIndex) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return isSimSlotEnableInOreoAndAbove(simSlotIndex, telephonyManager);
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("Exception in isSimSlotEnable : "), "c");
        }catch (Error e){
            ErrorLogger.logException(e, new StringBuilder("Error in isSimSlotEnable : "), "c");
        }
        return true;
    }

    /**
     * Only SIM_STATE_READY among the listed states yields true; absent, locked, PIN, PUK,
     * not-ready and unknown yield false. Any state not listed, such as PERM_DISABLED,
     * CARD_IO_ERROR or CARD_RESTRICTED, keeps the initial true.
     */
    public final boolean isSimSlotEnableInOreoAndAbove(int simSlotIndex, TelephonyManager telephonyManager) {
        boolean status = true;
        try {
            switch (telephonyManager.getSimState(simSlotIndex)) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    SdkLogger.logDebug("c", "isSimSlotEnable, Sim " + simSlotIndex + " State Absent");
                    status =  false;
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    SdkLogger.logDebug("c", "isSimSlotEnable, Sim " + simSlotIndex + " State Network Locked");
                    status =  false;
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    SdkLogger.logDebug("c", "isSimSlotEnable, Sim " + simSlotIndex + " State Pin Required");
                    status =  false;
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    SdkLogger.logDebug("c", "isSimSlotEnable, Sim " + simSlotIndex + " State PUK Required");
                    status =  false;
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    SdkLogger.logDebug("c", "isSimSlotEnable, Sim " + simSlotIndex + " State Ready");
                    status =  true;
                    break;
                case TelephonyManager.SIM_STATE_NOT_READY:
                    SdkLogger.logDebug("c", "isSimSlotEnable, Sim " + simSlotIndex + " State Not Ready");
                    status =  false;
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    SdkLogger.logDebug("c", "isSimSlotEnable, Sim " + simSlotIndex + " State Unknown");
                    status =  false;
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in isSimSlotEnableInOreoAndAbove : "), "c");
        }
        return status;
    }
}
