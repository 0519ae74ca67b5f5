package com.norvelio.nordevio.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the PIN that locks the app; an empty PIN means none is set.
 */
public class PinCodeStorage {

    private static final String PREFS_NAME = "pin_code";
    private static final String KEY_PIN = "pinCode";

    private final SharedPreferences preferences;

    public PinCodeStorage(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getPinCode() {
        return preferences.getString(KEY_PIN, "");
    }

    public void savePinCode(String pinCode) {
        preferences.edit().putString(KEY_PIN, pinCode).apply();
    }
}
