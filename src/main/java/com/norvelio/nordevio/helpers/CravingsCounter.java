package com.norvelio.nordevio.helpers;

import android.widget.TextView;

/**
 * Reads the cravings count that a TextView shows.
 */
public class CravingsCounter {

    /** The number shown, or 0 when the text is not a number. */
    public static double getCravings(TextView textView) {
        try {
            return Double.parseDouble(textView.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
