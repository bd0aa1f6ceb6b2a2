/*
 * Locale.US symbols fix the grouping mark as a comma and the decimal mark as a dot whatever the
 * device locale. For example, 0.5 gives "0.50" and -3 gives "-3.00".
 */
package com.welnetix.utilities;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats prices for display with two decimals, e.g. 1234.5 -> "1,234.50".
 */
public class PriceFormatter {

    public static String format(double price) {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(price);
    }
}
