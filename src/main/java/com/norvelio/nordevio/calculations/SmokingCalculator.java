package com.norvelio.nordevio.calculations;

import android.content.Context;

import com.norvelio.nordevio.R;

import java.util.concurrent.TimeUnit;

/**
 * Figures derived from the time smoke-free.
 */
public class SmokingCalculator {

    /** Cigarettes not smoked in this time at the given cigarettes a day; none for a negative time. */
    public static double getCigarettesAvoided(long smokeFreeMillis, int cigarettesPerDay) {
        if (smokeFreeMillis <= 0) {
            return 0;
        }
        return (double) smokeFreeMillis / TimeUnit.DAYS.toMillis(1) * cigarettesPerDay;
    }

    /** The time as days, hours and minutes. */
    public static String formatDuration(Context context, long millis) {
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        long hours = TimeUnit.MILLISECONDS.toHours(millis) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        return context.getString(R.string.formatter_duration, days, hours, minutes);
    }
}
