package com.ixnelin.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The legacy app's settings (sign-in token, language, notices) and the formats its screens and
 * widgets show values in.
 */
public final class AppPrefs {
    private static final Locale INDONESIA = new Locale("in", "ID");

    private AppPrefs() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /** "Indonesia" or "English" (the default). */
    public static String getLanguage(Context context) {
        return getPreferences(context).getString("language", "English");
    }

    public static void saveToken(Context context, String token) {
        getPreferences(context).edit().putString("token", token).apply();
    }

    /** The customer API's sign-in token, "" when signed out. */
    public static String getToken(Context context) {
        return getPreferences(context).getString("token", "");
    }

    /** A notice to show in the 2x4 widget in place of the customer info; "" for none. */
    public static String getNotice(Context context) {
        return getPreferences(context).getString("notice", "");
    }

    /** A notice to show in the 4x4 widget in place of the customer info; "" for none. */
    public static String getWidgetMessage(Context context) {
        return getPreferences(context).getString("widget_message", "");
    }

    public static void saveMsisdn(Context context, String msisdn) {
        getPreferences(context).edit().putString("msisdn", msisdn).apply();
    }

    public static String getMsisdn(Context context) {
        return getPreferences(context).getString("msisdn", null);
    }

    /** Groups thousands with dots: "1250000" gives "1.250.000"; text that is no number stays. */
    public static String formatCurrency(String amount) {
        try {
            return new DecimalFormat("#,##0", new DecimalFormatSymbols(INDONESIA)).format(Double.parseDouble(amount));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /** "2026-12-31" gives "31 Dec 2026"; other text stays. */
    public static String formatDate(String date) {
        if (date == null) return "";
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** A size in bytes in the largest unit that keeps it at 1 or more: 13421772800 gives "12.5 GB". */
    public static String formatDataSize(double bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        while (bytes >= 1024 && unit < units.length - 1) {
            bytes /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US)).format(bytes) + " " + units[unit];
    }

    public static String formatDataSize(long bytes) {
        return formatDataSize((double) bytes);
    }
}
