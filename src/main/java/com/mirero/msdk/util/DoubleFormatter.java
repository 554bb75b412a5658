/*
 * Formats a double to two decimal places using the default locale; for example, 3.14159 becomes
 * "3.14".
 */
package com.mirero.msdk.util;

public final class DoubleFormatter {

    /**
     * keep the two decimals
     * 
     */
    public static String formatTwoDecimals(double number) {
        return String.format("%.2f", number);
    }
}
