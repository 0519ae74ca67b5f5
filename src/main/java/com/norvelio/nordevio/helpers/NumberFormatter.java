package com.norvelio.nordevio.helpers;

import java.text.DecimalFormat;

/**
 * Formats the widgets' figures.
 */
public class NumberFormatter {

    /** The number as a whole count with grouping, e.g. 1,234. */
    public static String formatNumber(float number) {
        return formatNumber("###,###", number);
    }

    /** The number in a DecimalFormat pattern. */
    public static String formatNumber(String pattern, float number) {
        return new DecimalFormat(pattern).format(number);
    }
}
