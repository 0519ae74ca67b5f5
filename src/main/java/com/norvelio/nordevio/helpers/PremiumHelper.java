package com.norvelio.nordevio.helpers;

import android.content.Context;

/**
 * Keeps the premium state that the premium screen saves; 2 is the purchased state.
 */
public class PremiumHelper {

    public static class PremiumState {

        private static final String PREFS_NAME = "premium";
        private static final String KEY_STATE = "premiumState";

        public static void save(Context context, int state) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_STATE, state).apply();
        }

        public static int get(Context context) {
            return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_STATE, 0);
        }
    }
}
