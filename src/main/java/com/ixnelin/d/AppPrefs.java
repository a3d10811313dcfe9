package com.ixnelin.d;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ixnelin.app.PurchaseDialog;
import com.ixnelin.b.a.Product;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Helpers of the legacy notification and info screens: buying, formats and view settings.
 */
public final class AppPrefs {
    private AppPrefs() {
    }

    /** Asks to confirm the purchase of the product; the listener buys it on confirmation. */
    public static void buyProduct(Activity activity, Product product, PurchaseDialog.Listener listener) {
        new PurchaseDialog(activity, product, listener, false, product.getCode()).show();
    }

    /** "75000" gives "75.000"; text that is no number stays. */
    public static String formatPrice(String price) {
        try {
            return new DecimalFormat("#,##0", new DecimalFormatSymbols(new Locale("in", "ID"))).format(Long.parseLong(price.trim()));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /** "2026-12-16 08:30:00" gives "16 Dec 2026 08:30"; other text stays. */
    public static String formatTime(String time) {
        try {
            return new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A device id of digits only (an IMEI) gets the purchase API's prefix. */
    public static boolean needsPrefix(String deviceId) {
        return deviceId != null && deviceId.matches("\\d+");
    }

    public static void setTextSpaced(TextView view, String text, float letterSpacing) {
        view.setLetterSpacing(letterSpacing);
        view.setText(text);
    }

    /** The info dialog's pages: a JSON array of ContentItem objects, "[]" when there are none. */
    public static String getInfoItems(Context context) {
        return context.getSharedPreferences("info_items", Context.MODE_PRIVATE).getString("items", "[]");
    }

    public static void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }
}
