package com.norvelio.nordevio.h;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One reset of the quit timer: the time the user started again.
 */
public class QuitRecord {

    private final long time;

    public QuitRecord(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    /**
     * Keeps the records in preferences, numbered in the order they were saved.
     */
    public static class RecordStore {

        static final String PREFS_NAME = "quit_records";
        static final String KEY_COUNT = "count";

        public static void save(Context context, QuitRecord record) {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            int count = preferences.getInt(KEY_COUNT, 0);
            preferences.edit().putLong("record_" + count, record.getTime()).putInt(KEY_COUNT, count + 1).apply();
        }
    }
}
