/*
 * Turns a numeric string into a rupiah label for display, and gives an empty string for null,
 * empty or unparseable input.
 */
package app.widget3;

import java.text.NumberFormat;
import java.util.Locale;

public final class CurrencyFormatter {

    public static String formatRupiah(String rawValue) {
        if (rawValue == null || rawValue.isEmpty()) {
            return "";
        }

        try {
            double number = Double.parseDouble(rawValue);

            // US grouping commas become dots, so "12500" formats as "12,500", then "12.500", and
            // the method returns "Rp 12.500".
            String formatted =
                    NumberFormat.getNumberInstance(Locale.US)
                            .format(number)
                            .replace(",", ".");

            return "Rp " + formatted;

        } catch (NumberFormatException e) {
            e.getMessage();
            return "";
        }
    }
}
