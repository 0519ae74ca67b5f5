package com.norvelio.nordevio.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.api.services.drive.Drive;

/**
 * The user's quit data in SharedPreferences. Only the quit time is written by the app; the other
 * values read their defaults.
 */
public class AppPreferences {

    private static final String PREFS_NAME = "app_preferences";
    private static final String KEY_START_DATE = "startDate";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The quit time in milliseconds, 0 while none is stored. */
    public long getStartDate() {
        return preferences.getLong(KEY_START_DATE, 0L);
    }

    public void setStartDate(long startDate) {
        preferences.edit().putLong(KEY_START_DATE, startDate).apply();
    }

    public int getCigarettesPerDay() {
        return preferences.getInt("cigarettesPerDay", 20);
    }

    public float getPackPrice() {
        return preferences.getFloat("packPrice", 5.0F);
    }

    public int getCigarettesPerPack() {
        return preferences.getInt("cigarettesPerPack", 20);
    }

    public String getCurrency() {
        return preferences.getString("currency", "$");
    }

    public boolean isProgressNotificationEnabled() {
        return preferences.getBoolean("progressNotification", true);
    }

    /** The address of the Drive server that backups go to; Drive's own by default. */
    public String getDriveRootUrl() {
        return preferences.getString("driveRootUrl", Drive.DEFAULT_ROOT_URL);
    }
}
