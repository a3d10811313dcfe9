package signal;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrengthLte;
import android.telephony.SignalStrength;

import com.welvador.nvcore.bean.SignalStrengthHolder;

/**
 * Reads a platform SignalStrength into a SignalStrengthHolder. A value the platform reports as
 * unavailable (CellInfo.UNAVAILABLE) is left null, so callers fall back to their own parsing.
 * LTE values are read per cell from Android 10 on; below that they stay null.
 */
public final class SignalStrengthConverter {
    public static SignalStrengthConverter instance;
    public Context context;

    public SignalStrengthConverter(Context context) {
        this.context = context;
    }

    public static SignalStrengthConverter getInstance(Context context) {
        if (instance == null) {
            instance = new SignalStrengthConverter(context);
        }
        return instance;
    }

    public SignalStrengthHolder getSignalStrengthHolder(SignalStrength signalStrength) {
        SignalStrengthHolder holder = new SignalStrengthHolder();
        if (signalStrength == null) {
            return holder;
        }
        holder.setGsm(signalStrength.isGsm());
        holder.setGsmSignalStrength(available(signalStrength.getGsmSignalStrength()));
        holder.setGsmBitErrorRate(available(signalStrength.getGsmBitErrorRate()));
        holder.setCdmaDbm(available(signalStrength.getCdmaDbm()));
        holder.setCdmaEcio(available(signalStrength.getCdmaEcio()));
        holder.setEvdoDbm(available(signalStrength.getEvdoDbm()));
        holder.setEvdoEcio(available(signalStrength.getEvdoEcio()));
        holder.setEvdoSnr(available(signalStrength.getEvdoSnr()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (CellSignalStrengthLte lte : signalStrength.getCellSignalStrengths(CellSignalStrengthLte.class)) {
                holder.setLteRsrp(available(lte.getRsrp()));
                holder.setLteRsrq(available(lte.getRsrq()));
                holder.setLteRssnr(available(lte.getRssnr()));
                holder.setLteCqi(available(lte.getCqi()));
                Integer rssi = available(lte.getRssi());
                // The legacy LTE signal strength is the RSSI as a raw level: dBm = raw * 2 - 113.
                holder.setLteSignalStrength(rssi == null ? null : (rssi + 113) / 2);
                break;
            }
        }
        return holder;
    }

    private static Integer available(int value) {
        return value == CellInfo.UNAVAILABLE ? null : value;
    }
}
