/*
 * Names shared by the provider and its clients: the authority, the base URI, and the entries table
 * with its content URI and column names.
 */
package com.norvelio.nordevio.content;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The diary entries that the app's provider serves.
 */
public final class DiaryContract {

    public static final String AUTHORITY = "com.norvelio.nordevio.provider";
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private DiaryContract() {
    }

    public static final class Entries implements BaseColumns {
        public static final String TABLE = "entries";
        /**
         * The entries table's URI; appending a row id to it addresses one row.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, TABLE);
        public static final String COLUMN_TIMESTAMP = "time_stamp";
        public static final String COLUMN_HEALTH_LEVEL = "health_level";
        public static final String COLUMN_CRAVINGS = "cravings";
        public static final String COLUMN_COMMENT = "comment";
    }
}
