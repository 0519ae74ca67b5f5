/*
 * Stores earned trophies as boolean flags in a private preference file, one key per id made of
 * "trophy_" and the id. An id never awarded reads as not earned.
 */
package com.norvelio.nordevio.data.trophies;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps which trophies the user has earned.
 */
public class TrophyManager {

    private static final String PREFS_NAME = "trophies";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Trophy getTrophy(Context context, int trophyId) {
        return new Trophy(preferences(context).getBoolean("trophy_" + trophyId, false));
    }

    public static void awardTrophy(Context context, int trophyId) {
        // apply sets the flag in memory at once and writes it to disk in the background; awarding
        // the same trophy twice just sets the same flag again.
        preferences(context).edit().putBoolean("trophy_" + trophyId, true).apply();
    }
}
