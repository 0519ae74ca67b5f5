package com.norvelio.nordevio.helpers;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Formats a time as a date in the user's locale and date settings.
 */
public class DateFormatter {

    public static String formatDate(Context context, long timeMillis) {
        return DateFormat.getDateFormat(context).format(new Date(timeMillis));
    }
}
