/*
 * Stores and reads passive network measurements in the SQLite table passive_data_nvdashboard, and
 * also builds the list of React packages that the app host registers. insertNvDashboardData2 picks
 * one SIM's network and signal values, keeps only some network types and operators, and writes one
 * row; selectNvDashboardData returns a cursor over recent rows, and cursorToData turns the current
 * row back into a dashboard parameter object. getHour maps a timestamp to an hour, weekday, week
 * or month label that callers can use to group those rows. The two constructors fill different
 * fields: the Context one sets the log tag and database helper that the database methods need, and
 * the CodePush host one sets the host that getPackages reads. getInstance caches only an instance
 * built from a Context.
 */
package app.notify;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.appsflyer.reactnative.RNAppsFlyerPackage;
import com.draberia.DrabeRiaPackage;
import com.dylanvann.fastimage.i_2;
import com.facebook.react.ReactPackage;
import com.horcrux.svg.SvgPackage;
import com.welvador.netvelocity.holders.SdkNvDashBoardParameters;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.csv.PassiveDataRecord;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.service.SdkLogger;
import com.ixnelin.CodePushReactNativeHost;
import com.ixnelin.R;
import com.swmansion.reanimated.ReanimatedPackage;

import io.hansel.react.HanselReactPackage;
import io.invertase.firebase.auth.n_2;
import io.invertase.notifee.NotifeePackage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.reactnative.camera.RNCameraPackage;
import org.reactnative.maskedview.RNCMaskedViewPackage;

import sb.v_2;

import t4.h_2;


public final class PassiveDataManager {
    /**
     * Assigned only by getInstance, so an instance built with the host constructor is never cached
     * here.
     */
    public static PassiveDataManager instance;
    // What these fields hold depends on the constructor that was used.
    public Object registry;
    /**
     * Set only by the host constructor; null for instances made from a Context, including the
     * cached one.
     */
    public Object host;
    /**
     * A PassiveDbHelper from the Context constructor, null from the host constructor; with null,
     * the database calls throw inside the methods' try blocks and only a log entry results.
     */
    public Object dbHelper;

    /**
     * Used by getInstance; host stays null, so getPackages on this instance takes the registry
     * fallback.
     */
    public PassiveDataManager(Context context) {
        registry = PassiveDataManager.class.getSimpleName();
        dbHelper = PassiveDbHelper.getInstance(context);
    }

    /**
     * Lazily builds the shared instance from the first context passed; later calls ignore their
     * argument and return that same object.
     */
    public static PassiveDataManager getInstance(Context context) {
        if (instance == null) instance = new PassiveDataManager(context);
        return instance;
    }

    /**
     * Reads only the row the cursor already points at and never moves it, so the caller must
     * position it (for example with moveToNext) first. Columns are looked up by name; a missing
     * column gives index -1, the getter throws, and the catch returns the object with only the
     * fields set before that point.
     */
    public final SdkNvDashBoardParameters cursorToData(Cursor c) {
        SdkNvDashBoardParameters sdkNvDashBoardParameters = new SdkNvDashBoardParameters();
        try {
            sdkNvDashBoardParameters.setCapturedOn(c.getLong(c.getColumnIndex("capturedOn")));
            sdkNvDashBoardParameters.setRxLevel(c.getInt(c.getColumnIndex("rxLevel")));
            sdkNvDashBoardParameters.setRxquality(c.getInt(c.getColumnIndex("rxQuality")));

            // A stored 0 is treated as "no value", so the setter is skipped and the object keeps
            // its own default; the same rule applies to rsrq, rssi, sinr and the four ss_ columns
            // below.
            if (c.getInt(c.getColumnIndex("rsrp")) != 0)
                sdkNvDashBoardParameters.setRsrp(c.getInt(c.getColumnIndex("rsrp")));

            if (c.getInt(c.getColumnIndex("rsrq")) != 0)
                sdkNvDashBoardParameters.setRsrq(c.getInt(c.getColumnIndex("rsrq")));

            if (c.getInt(c.getColumnIndex("rssi")) != 0)
                sdkNvDashBoardParameters.setRssi(c.getInt(c.getColumnIndex("rssi")));

            if (c.getFloat(c.getColumnIndex("sinr")) != 0)
                sdkNvDashBoardParameters.setSinr(c.getFloat(c.getColumnIndex("sinr")));

            // These identity and 3G fields are copied even when 0, unlike the signal values above.
            sdkNvDashBoardParameters.setRscp(c.getInt(c.getColumnIndex("rscp")));
            sdkNvDashBoardParameters.setEcNo(c.getInt(c.getColumnIndex("ecno")));
            sdkNvDashBoardParameters.setMcc(c.getInt(c.getColumnIndex("mcc")));
            sdkNvDashBoardParameters.setMnc(c.getInt(c.getColumnIndex("mnc")));
            sdkNvDashBoardParameters.setNetworkType(c.getString(c.getColumnIndex("networkType")));
            sdkNvDashBoardParameters.setPci(c.getInt(c.getColumnIndex("pci")));
            sdkNvDashBoardParameters.setCellId(c.getInt(c.getColumnIndex("cellid")));
            sdkNvDashBoardParameters.setTac(c.getInt(c.getColumnIndex("tac")));
            sdkNvDashBoardParameters.setLac(c.getInt(c.getColumnIndex("lac")));
            sdkNvDashBoardParameters.setPsc(c.getInt(c.getColumnIndex("psc")));
            sdkNvDashBoardParameters.setLac(c.getInt(c.getColumnIndex("lac")));
            // The column name "resuester" matches the key used when the row is written in
            // insertNvDashboardData2.
            sdkNvDashBoardParameters.setRequester(c.getString(c.getColumnIndex("resuester")));

            if (c.getInt(c.getColumnIndex("ss_rsrp")) != 0)
                sdkNvDashBoardParameters.setSsRsrp(c.getInt(c.getColumnIndex("ss_rsrp")));

            if (c.getInt(c.getColumnIndex("ss_rsrq")) != 0)
                sdkNvDashBoardParameters.setSsRsrq(c.getInt(c.getColumnIndex("ss_rsrq")));

            if (c.getInt(c.getColumnIndex("ss_rssi")) != 0)
                sdkNvDashBoardParameters.setSsRssi(c.getInt(c.getColumnIndex("ss_rssi")));

            // ss_sinr is read as a double while sinr above is read as a float, so the two take
            // different setter types.
            if (c.getDouble(c.getColumnIndex("ss_sinr")) != 0.0)
                sdkNvDashBoardParameters.setSsSinr(c.getDouble(c.getColumnIndex("ss_sinr")));

            sdkNvDashBoardParameters.setNrPci(c.getInt(c.getColumnIndex("nr_pci")));
            sdkNvDashBoardParameters.setNrCellId(c.getLong(c.getColumnIndex("nr_cellid")));
            sdkNvDashBoardParameters.setNrCgi(c.getLong(c.getColumnIndex("nr_cgi")));
            sdkNvDashBoardParameters.setNrTac(c.getInt(c.getColumnIndex("nr_tac")));
        } catch (Exception e) {
            // Any exception stops the copying but still returns the partly filled object, so
            // callers cannot tell a short read from a full one.
            SdkLogger.debug((String) registry, "Exception in cursorToData : " + e.getMessage());
        }
        return sdkNvDashBoardParameters;
    }

    /**
     * Returns rows for one network type captured at or after timeStamp, newest first. Both
     * arguments are bound as strings; a null nt becomes the text "null" through string
     * concatenation. On any exception the result is null, so callers must check for null, and they
     * own and must close a returned cursor.
     */
    public final Cursor selectNvDashboardData(long timeStamp, String nt) {
        Cursor cursor = null;

        try {
            // A null dbHelper throws here and is caught, giving the null result.
            SQLiteDatabase db = ((PassiveDbHelper) dbHelper).getReadableDatabase();
            String query = "SELECT * FROM passive_data_nvdashboard Where capturedOn >=? AND networkType=? ORDER BY capturedOn DESC ";
            cursor = db.rawQuery(query, new String[]{"" + timeStamp, "" + nt});
        } catch (Exception e) {
            SdkLogger.debug((String) registry, "Exception in select : " + e.getMessage());
        }
        return cursor;
    }

    /**
     * Turns a millisecond timestamp into a grouping label chosen by filterData, matched
     * case-insensitively: "Hours" gives 0–23, "Days" gives 1–7, "Weeks" gives the week of the
     * month, and "monthly" gives 1–12. Any other filter gives null, and a null filterData throws
     * inside the try, which is caught and also gives null.
     */
    public final String getHour(long milliseconds, String filterData) {
        String finalDate = null;
        String day = "";
        SimpleDateFormat simpleDateformat;
        try {
            Date date = new Date(milliseconds);
            if (filterData.equalsIgnoreCase("Hours")) {
                // Pattern "H" is the hour of day without a leading zero in the default time zone,
                // e.g. 09:30 gives "9" and 14:05 gives "14".
                simpleDateformat = new SimpleDateFormat("H");
                finalDate = simpleDateformat.format(date);
            } else if (filterData.equalsIgnoreCase("Days")) {
                String dayOfTheWeek;
                // Locale.ENGLISH keeps the abbreviations as "Sun".."Sat" on any device language,
                // so the case labels below can match.
                simpleDateformat = new SimpleDateFormat("EEE", Locale.ENGLISH);
                dayOfTheWeek = simpleDateformat.format(date);
                // Day number with Sunday as 1; unmatched names count as Sunday
                switch (dayOfTheWeek) {
                    case "Sun":
                        day = "1";
                        break;
                    case "Mon":
                        day = "2";
                        break;
                    case "Tue":
                        day = "3";
                        break;
                    case "Wed":
                        day = "4";
                        break;
                    case "Thu":
                        day = "5";
                        break;
                    case "Fri":
                        day = "6";
                        break;
                    case "Sat":
                        day = "7";
                        break;
                    default:
                        day = "1";
                        break;
                }
                // The Days branch returns here and skips the final getHour log line.
                return day;
            } else if (filterData.equalsIgnoreCase("Weeks")) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar.getInstance uses the default locale and time zone, so the first day of
                // the week, and with it this number, can differ between devices for the same
                // timestamp.
                return String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
            } else if (filterData.equalsIgnoreCase("monthly")) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar.MONTH counts from 0, so a March timestamp gives 2 + 1 = "3".
                return String.valueOf(calendar.get(Calendar.MONTH) + 1);
            }

        } catch (Exception e) {
            SdkLogger.debug((String) registry, "Exception in getHour : " + e.getMessage());
        }
        // Reached only by the Hours branch, an unmatched filter or an exception, so finalDate is
        // the hour text or null.
        SdkLogger.debug((String) registry, "getHour : " + finalDate);
        return finalDate;
    }

    /**
     * Copies one SIM's values from pd into a fresh record, then writes them as one table row if
     * the filter below passes. A null pd leaves the record empty, and no row is written because it
     * has no network parameters.
     */
    public final void insertNvDashboardData2(PassiveDataRecord pd) {
        PassiveDataRecord pr = new PassiveDataRecord();
        if (pd != null) {
            try {
                pr.setRequester(pd.getRequester());
                if (pd.getNetworkParams() != null) {
                    SdkNetworkParamHolder snph = new SdkNetworkParamHolder();
                    // The first SIM wins when both SIMs report "Mobile"; the second is read only
                    // when the first does not.
                    if ("Mobile".equalsIgnoreCase(pd.getNetworkParams().getConnectionType())) {
                        snph.setOperatorName(pd.getNetworkParams().getOperatorName());
                        snph.setCapturedOn(pd.getNetworkParams().getCapturedOn());
                        snph.setMcc(pd.getNetworkParams().getMcc());
                        snph.setMnc(pd.getNetworkParams().getMnc());
                        snph.setNetworkType(pd.getNetworkParams().getNetworkType());
                        snph.setPci(pd.getNetworkParams().getPci());
                        snph.setCellId(pd.getNetworkParams().getCellId());
                        snph.setCgi(pd.getNetworkParams().getCgi());
                        snph.setPsc(pd.getNetworkParams().getPsc());
                        snph.setTac(pd.getNetworkParams().getTac());
                        snph.setNrPciSim1(pd.getNetworkParams().getNrPciSim1());
                        snph.setNrCellIdSim1(pd.getNetworkParams().getNrCellIdSim1());
                        snph.setNrCgiSim1(pd.getNetworkParams().getNrCgiSim1());
                        snph.setNrTacSim1(pd.getNetworkParams().getNrTacSim1());

                    } else if ("Mobile".equalsIgnoreCase(pd.getNetworkParams().getConnectionTypeSim2())) {
                        snph.setOperatorName(pd.getNetworkParams().getVoiceOperatorName());
                        snph.setCapturedOn(pd.getNetworkParams().getCapturedOn());
                        snph.setMcc(pd.getNetworkParams().getVoiceMcc());
                        snph.setMnc(pd.getNetworkParams().getVoiceMnc());
                        snph.setNetworkType(pd.getNetworkParams().getVoiceNetworkType());
                        snph.setPci(pd.getNetworkParams().getVoicePci());
                        snph.setCellId(pd.getNetworkParams().getVoiceCellId());
                        snph.setCgi(pd.getNetworkParams().getCgiSim2());
                        snph.setPsc(pd.getNetworkParams().getVoicePsc());
                        snph.setTac(pd.getNetworkParams().getVoiceTac());
                        snph.setNrPciSim1(pd.getNetworkParams().getNrPciSim2());
                        snph.setNrCellIdSim1(pd.getNetworkParams().getNrCellIdSim2());
                        snph.setNrCgiSim1(pd.getNetworkParams().getNrCgiSim2());
                        snph.setNrTacSim1(pd.getNetworkParams().getNrTacSim2());
                    }
                    // The holder is attached even when neither SIM is "Mobile", leaving it without
                    // values, and such a holder does not pass the filter below.
                    pr.setNetworkParams(snph);
                }

                if (pd.getSignalParameters() != null) {
                    SdkSignalParameters sdkSignalParameters = new SdkSignalParameters();
                    // The SIM choice repeats the tests above, so the signal values come from the
                    // same SIM as the network values.
                    if ("Mobile".equalsIgnoreCase(pd.getNetworkParams().getConnectionType())) {
                        sdkSignalParameters.setRxLevel(pd.getSignalParameters().getRxLevel());
                        sdkSignalParameters.setRxquality(pd.getSignalParameters().getRxquality());
                        sdkSignalParameters.setRsrp(pd.getSignalParameters().getRsrp());
                        sdkSignalParameters.setRsrq(pd.getSignalParameters().getRsrq());
                        sdkSignalParameters.setRssi(pd.getSignalParameters().getRssi());
                        sdkSignalParameters.setSinr(pd.getSignalParameters().getSinr());
                        sdkSignalParameters.setNrRsrpSim1(pd.getSignalParameters().getNrRsrpSim1());
                        sdkSignalParameters.setNrRsrqSim1(pd.getSignalParameters().getNrRsrqSim1());
                        sdkSignalParameters.setNrRssiSim1(pd.getSignalParameters().getNrRssiSim1());
                        sdkSignalParameters.setNrSinrSim1(pd.getSignalParameters().getNrSinrSim1());
                        sdkSignalParameters.setRscp(pd.getSignalParameters().getRscp());
                        sdkSignalParameters.setEcNo(pd.getSignalParameters().getEcNo());
                    } else if ("Mobile".equalsIgnoreCase(pd.getNetworkParams().getConnectionTypeSim2())) {
                        sdkSignalParameters.setRxLevel(pd.getSignalParameters().getVoiceRxLevel());
                        sdkSignalParameters.setRxquality(pd.getSignalParameters().getVoiceRxquality());
                        sdkSignalParameters.setRsrp(pd.getSignalParameters().getVoiceRsrp());
                        sdkSignalParameters.setRsrq(pd.getSignalParameters().getVoiceRsrq());
                        sdkSignalParameters.setRssi(pd.getSignalParameters().getVoiceRssi());
                        sdkSignalParameters.setSinr(pd.getSignalParameters().getVoiceSinr());
                        sdkSignalParameters.setNrRsrpSim1(pd.getSignalParameters().getNrRsrpSim2());
                        sdkSignalParameters.setNrRsrqSim1(pd.getSignalParameters().getNrRsrqSim2());
                        sdkSignalParameters.setNrRssiSim1(pd.getSignalParameters().getNrRssiSim2());
                        sdkSignalParameters.setNrSinrSim1(pd.getSignalParameters().getNrSinrSim2());
                        sdkSignalParameters.setRscp(pd.getSignalParameters().getVoiceRscp());
                        sdkSignalParameters.setEcNo(pd.getSignalParameters().getVoiceEcNo());
                    }
                    pr.setSignalParameters(sdkSignalParameters);
                }
            } catch (Exception e) {
                // An exception partway leaves pr with only the fields copied so far, and the
                // insert step below still runs on it.
                SdkLogger.debug((String) registry, "Exception: getPassiveDataForNvDashboard() : " + e.getMessage());
            }
        }

        ContentValues row = new ContentValues();
        try {
            // Because && binds tighter than ||, this means (type LTE or 5G and operator exactly
            // one of the listed names, ignoring case) or type NONE. For example "Jio 4G" on "lte"
            // passes, "Jio" on "LTE" does not, and any operator on "NONE" passes.
            if (pr.getNetworkParams() != null && ("LTE".equalsIgnoreCase(pr.getNetworkParams().getNetworkType()) || "5G".equalsIgnoreCase(pr.getNetworkParams().getNetworkType())) &&
                    pr.getNetworkParams().getOperatorName() != null && ("rakuten".equalsIgnoreCase(pr.getNetworkParams().getOperatorName())
                    || "ixnelin".equalsIgnoreCase(pr.getNetworkParams().getOperatorName())
                    || "jio 4g".equalsIgnoreCase(pr.getNetworkParams().getOperatorName())
                    || "jio True5G".equalsIgnoreCase(pr.getNetworkParams().getOperatorName())
                    || "idea".equalsIgnoreCase(pr.getNetworkParams().getOperatorName())
                    || "vi india".equalsIgnoreCase(pr.getNetworkParams().getOperatorName()))
                    || pr.getNetworkParams() != null && "NONE".equalsIgnoreCase(pr.getNetworkParams().getNetworkType())) {
                SdkLogger.info((String) registry, "insertNvDashboardData : Passive data inserting into DB : " + pr.toString());
                // The NR values of both SIMs are logged, but only the Sim1 slots, which hold the
                // chosen SIM's values, are stored.
                if (pr.getSignalParameters() != null) {
                    SdkLogger.info((String) registry, "insertNvDashboardData : NrRsrpSim1 : " + pr.getSignalParameters().getNrRsrpSim1() + ", NrRsrpSim2 : " + pr.getSignalParameters().getNrRsrpSim2());
                    SdkLogger.info((String) registry, "insertNvDashboardData : NrSinrSim1 : " + pr.getSignalParameters().getNrSinrSim1() + ", NrSinrSim2 : " + pr.getSignalParameters().getNrSinrSim2());
                }

                if (pr.getSignalParameters() != null) {
                    row.put("rxLevel", pr.getSignalParameters().getRxLevel());
                    row.put("rxQuality", pr.getSignalParameters().getRxquality());
                    // For type NONE the LTE and NR signal columns are left out of the row, so the
                    // table's defaults fill them.
                    if (!"NONE".equalsIgnoreCase(pr.getNetworkParams().getNetworkType())) {
                        row.put("rsrp", pr.getSignalParameters().getRsrp());
                        row.put("rssi", pr.getSignalParameters().getRssi());
                        row.put("sinr", pr.getSignalParameters().getSinr());
                        row.put("rsrq", pr.getSignalParameters().getRsrq());
                        row.put("ss_rsrp", pr.getSignalParameters().getNrRsrpSim1());
                        row.put("ss_rssi", pr.getSignalParameters().getNrRssiSim1());
                        row.put("ss_sinr", pr.getSignalParameters().getNrSinrSim1());
                        row.put("ss_rsrq", pr.getSignalParameters().getNrRsrqSim1());
                    }
                    // rscp and ecno are written for every network type as long as signal
                    // parameters exist.
                    row.put("rscp", pr.getSignalParameters().getRscp());
                    row.put("ecno", pr.getSignalParameters().getEcNo());
                }
                // Network fields are written even without signal parameters; the filter above has
                // already ensured getNetworkParams() is not null.
                row.put("capturedOn", pr.getNetworkParams().getCapturedOn());
                row.put("mcc", pr.getNetworkParams().getMcc());
                row.put("mnc", pr.getNetworkParams().getMnc());
                row.put("networkType", pr.getNetworkParams().getNetworkType());
                row.put("pci", pr.getNetworkParams().getPci());
                row.put("cellid", pr.getNetworkParams().getCellId());
                row.put("cgi", pr.getNetworkParams().getCgi());
                row.put("psc", pr.getNetworkParams().getPsc());
                row.put("tac", pr.getNetworkParams().getTac());
                row.put("resuester", pr.getRequester());
                row.put("nr_pci", pr.getNetworkParams().getNrPciSim1());
                row.put("nr_cellid", pr.getNetworkParams().getNrCellIdSim1());
                row.put("nr_cgi", pr.getNetworkParams().getNrCgiSim1());
                row.put("nr_tac", pr.getNetworkParams().getNrTacSim1());

                SdkLogger.debug((String) registry, "row : " + row);
                // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and
                // that value is only logged.
                long id = ((PassiveDbHelper) dbHelper).getWritableDatabase().insert("passive_data_nvdashboard", null, row);
                SdkLogger.info((String) registry, "insertNvDashboardData inserted into DB : " + id);
            }
        } catch (Exception e) {
            SdkLogger.debug((String) registry, "Exception: insertNvDashboardData() : " + e.getMessage());
        }
    }

    /**
     * Fills a fixed array of 62 React packages and returns them in index order as a new, resizable
     * ArrayList. Building the CodePush entry needs host, or registry holding an Application, to
     * supply resources and a context.
     */
    public final ArrayList getPackages() {
        ReactPackage[] packages = new ReactPackage[62];
        packages[0] = new mh.a_2();
        packages[1] = new v_2();
        packages[2] = new tb.a_2();
        packages[3] = new r4.a_2(0);
        packages[4] = new NotifeePackage();
        packages[5] = new dp.c_2();
        packages[6] = new ep.b_2();
        packages[7] = new fo.a_2(2);
        packages[8] = new RNCMaskedViewPackage();
        packages[9] = new q5.a_2(4);
        packages[10] = new h_2(1);
        packages[11] = new q5.a_2(5);
        packages[12] = new r4.a_2(6);
        packages[13] = new fo.a_2(6);
        packages[14] = new n_2();
        packages[15] = new h_2(3);
        packages[16] = new q5.a_2(9);
        packages[17] = new q5.a_2(10);
        packages[18] = new dq.d_2(1);
        packages[19] = new fo.a_2(3);
        packages[20] = new com.airbnb.android.react.lottie.b_2();
        packages[21] = new RNAppsFlyerPackage();
        packages[22] = new RNCameraPackage();
        packages[23] = new q5.a_2(2);
        // Without a host, the stored application supplies resources and context
        CodePushReactNativeHost currentHost = (CodePushReactNativeHost) this.host;
        // The deployment key is read from the app's string resources; if the resource is missing,
        // getString throws, and nothing in this method catches it.
        String deploymentKey = (currentHost == null ? (Application) registry : currentHost.getHostApplication()).getResources().getString(R.string.CodePushDeploymentKey);
        // host is read a second time with the same fallback to give CodePush its application
        // context.
        CodePushReactNativeHost contextHost = (CodePushReactNativeHost) this.host;
        Context applicationContext = (contextHost == null ? (Application) registry : contextHost.getHostApplication()).getApplicationContext();
        // CodePush sits at index 24, between the packages before and after the key lookup, and
        // keeps that position in the returned list.
        packages[24] = new codepush.CodePush(deploymentKey, applicationContext);
        packages[25] = new fo.a_2(7);
        packages[26] = new q5.a_2(3);
        packages[27] = new fo.a_2(5);
        packages[28] = new xn.h_2();
        packages[29] = new fo.a_2(1);
        packages[30] = new i_2();
        packages[31] = new xh.b_2();
        packages[32] = new fo.a_2(4);
        packages[33] = new dq.d_2(0);
        packages[34] = new q5.a_2(1);
        packages[35] = new r4.a_2(2);
        packages[36] = new ho.d_2();
        packages[37] = new go.b_2();
        packages[38] = new q4.a_2();
        packages[39] = new fo.a_2(0);
        packages[40] = new mp.a_2();
        packages[41] = new iq.a_2();
        packages[42] = new ReanimatedPackage();
        packages[43] = new fq.d_2();
        packages[44] = new r4.a_2(5);
        packages[45] = new dq.d_2(2);
        packages[46] = new r4.a_2(1);
        packages[47] = new com.pedrouid.crypto.a_2();
        packages[48] = new h_2(2);
        packages[49] = new q5.a_2(8);
        packages[50] = new SvgPackage();
        packages[51] = new q5.a_2(6);
        packages[52] = new r4.a_2(3);
        packages[53] = new q5.a_2(0);
        packages[54] = new jp.b_2();
        packages[55] = new h_2(0);
        packages[56] = new pp.b_2();
        packages[57] = new com.smartechappinboxreactnative.a_2();
        packages[58] = new rp.b_2();
        packages[59] = new DrabeRiaPackage();
        packages[60] = new HanselReactPackage();
        packages[61] = new aq.e_2();
        // Arrays.asList gives a fixed-size view of the array; copying it into a new ArrayList lets
        // callers add or remove packages.
        List list = Arrays.asList(packages);
        return new ArrayList<>(list);
    }

    /**
     * Builds an instance only for getPackages: registry stays null and dbHelper is null, so the
     * database methods here only log an exception.
     */
    public PassiveDataManager(CodePushReactNativeHost host) {
        this.host = host;
        dbHelper = null;
    }
}
