package com.ixnelin.util;

import android.content.Context;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.provider.Settings;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnelin.api.model.HistoryEntry;
import com.ixnelin.handler.core.Response;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

    // ---- login ----

    /** The first account of the given type on the device, or null. */
    public static Account findAccount(Context context, AccountManager accountManager, String type) {
        Account[] accounts = accountManager.getAccountsByType(type);
        return accounts.length > 0 ? accounts[0] : null;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getCustomerType(Context context) {
        return getPreferences(context).getInt("customer_type", 0);
    }

    public static String getConfigJson(Context context) {
        return getPreferences(context).getString("config_json", "");
    }

    public static void saveLoginResponse(Context context, Response response) {
        getPreferences(context).edit().putInt("login_status", response.getStatus())
                .putString("login_message", response.getMessage()).apply();
    }

    /** Keeps the sign-in's data, the app's configuration with its SMS rules, for getConfigJson. */
    public static void saveResponseData(Context context, Object data) {
        getPreferences(context).edit().putString("config_json", data == null ? "" : data.toString()).apply();
    }

    /** Clears what an earlier account left; the language stays. */
    public static void resetSettings(Context context) {
        String language = getLanguage(context);
        getPreferences(context).edit().clear().putString("language", language).apply();
    }

    public static void setRememberLogin(Context context, boolean remember) {
        getPreferences(context).edit().putBoolean("remember_login", remember).apply();
    }

    public static boolean isRememberLogin(Context context) {
        return getPreferences(context).getBoolean("remember_login", false);
    }

    public static void saveAccountNumber(Context context, String number) {
        getPreferences(context).edit().putString("account_number", number).apply();
    }

    public static void saveAccountName(Context context, String name) {
        getPreferences(context).edit().putString("account_name", name).apply();
    }

    public static void saveLastAccountNumber(Context context, String number) {
        getPreferences(context).edit().putString("last_account_number", number).apply();
    }

    public static void saveUserType(Context context, int type) {
        getPreferences(context).edit().putInt("user_type", type).apply();
    }

    /** Style 0 is the secondary button: brand-red text on white; any other the primary: white on red. */
    public static void applyButtonStyle(Button button, int style) {
        button.setBackgroundColor(style == 0 ? Color.WHITE : Color.rgb(0xC8, 0x10, 0x2E));
        button.setTextColor(style == 0 ? Color.rgb(0xC8, 0x10, 0x2E) : Color.WHITE);
    }

    // ---- SMS ----

    public static boolean isHistoryEnabled(Context context) {
        return getPreferences(context).getBoolean("history_enabled", true);
    }

    public static boolean isNotificationEnabled(Context context) {
        return getPreferences(context).getBoolean("notification_enabled", true);
    }

    /** The SMS history, newest first; null when none is kept. */
    public static ArrayList<HistoryEntry> getHistoryEntries(Context context) {
        String json = getPreferences(context).getString("history", null);
        return json == null ? null : new Gson().fromJson(json, new TypeToken<ArrayList<HistoryEntry>>() { }.getType());
    }

    public static void saveHistoryEntries(Context context, ArrayList<HistoryEntry> entries) {
        getPreferences(context).edit().putString("history", new Gson().toJson(entries)).apply();
    }

    // ---- push registration ----

    /** The app's version code; a push token stored under another version is fetched anew. */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getAccountId(Context context) {
        return getPreferences(context).getString("account_number", "");
    }

    /** Keeps the push token with the app version it was fetched under. */
    public static void saveRegistrationId(Context context, String registrationId) {
        getPreferences(context).edit().putString("registration_id", registrationId)
                .putInt("appVersion", getAppVersion(context)).apply();
    }

    public static void setGcmRegistered(Context context, boolean registered) {
        getPreferences(context).edit().putBoolean("gcm_registered", registered).apply();
    }
}
