package signal;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

/**
 * Keeps the last GSM cell location that the telephony service reported; DeviceInfoCollector
 * registers it for cell location changes.
 */
public class CellLocationHelper extends PhoneStateListener {
    public static CellLocation lastCellLocation;
    private static CellLocationHelper instance;

    public final String tag = "CellLocationHelper";
    public final Context context;
    public TelephonyManager telephonyManager;
    public GsmCellLocation cellLocation;

    private CellLocationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CellLocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CellLocationHelper(context);
        }
        return instance;
    }

    /**
     * Creates the helper and takes the cell location that the telephony service holds now.
     */
    public static void initialize(Context context) {
        CellLocationHelper helper = getInstance(context);
        try {
            if (helper.telephonyManager == null) {
                helper.telephonyManager = (TelephonyManager) helper.context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            helper.onCellLocationChanged(helper.telephonyManager.getCellLocation());
        } catch (Exception e) {
            android.util.Log.w(helper.tag, "initialize() Exception : " + e.getMessage());
        }
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        lastCellLocation = location;
        cellLocation = location instanceof GsmCellLocation ? (GsmCellLocation) location : null;
    }
}
