/*
 * ContentProvider backed by a SQLite database holding the diary entries table and the reasons
 * table. Each call maps its URI to a table through MATCHER, and an entry item URI also limits the
 * selection to its row id. Writes go through the shared helper and then notify observers of the
 * given URI, and query cursors watch that URI so they see those notifications. call with
 * METHOD_CLOSE_DATABASE closes the helper, and the next access reopens the database file.
 */
package com.norvelio.nordevio.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;

import provider.ReasonContract;

/**
 * Serves the app's tables from the SQLite database nordeVio.db and tells observers of each change.
 */
public class DiaryProvider extends ContentProvider {

    public static final String DATABASE_NAME = "nordeVio.db";
    /** Closes the database, so that its file can be copied or replaced; the next use reopens it. */
    public static final String METHOD_CLOSE_DATABASE = "closeDatabase";

    /**
     * Match codes: ENTRY is an entries URI ending in a numeric id, and the other two are whole
     * tables.
     */
    private static final int ENTRIES = 1;
    private static final int ENTRY = 2;
    private static final int REASONS = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(DiaryContract.AUTHORITY, DiaryContract.Entries.TABLE, ENTRIES);
        // The # wildcard matches only digits, so an entries URI ending in text matches nothing and
        // throws in table.
        MATCHER.addURI(DiaryContract.AUTHORITY, DiaryContract.Entries.TABLE + "/#", ENTRY);
        MATCHER.addURI(DiaryContract.AUTHORITY, ReasonContract.TABLE, REASONS);
    }

    /**
     * Created in onCreate; every query and write goes through it, and it opens the database on
     * first use.
     */
    private DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case ENTRIES:
            case ENTRY:
                return DiaryContract.Entries.TABLE;
            case REASONS:
                return ReasonContract.TABLE;
            default:
                // Unmatched URIs throw instead of reaching a table, including a reasons URI with
                // an id, which has no item pattern.
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    /** Limits a selection to the row of an item uri. */
    private String where(Uri uri, String selection) {
        // Only entry item URIs are narrowed; table URIs use the caller's selection as given, where
        // null means every row.
        if (MATCHER.match(uri) != ENTRY) {
            return selection;
        }
        String byId = BaseColumns._ID + " = " + ContentUris.parseId(uri);
        // The caller's selection is parenthesized so an OR in it cannot widen the id match:
        // entries/7 with "cravings > 2 OR comment IS NULL" gives "_id = 7 AND (cravings > 2 OR
        // comment IS NULL)".
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
        // The cursor watches this URI, so a later notifyChange on it tells its observers to
        // requery.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertOrThrow throws on a failed insert, such as a missing NOT NULL column, instead of
        // returning -1.
        long id = helper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The result is the given URI with the new row id appended.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
        // Observers are notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any other method name does nothing, and the result is null in every case.
        if (METHOD_CLOSE_DATABASE.equals(method)) {
            // SQLiteOpenHelper.close closes the open database, and the next getReadableDatabase or
            // getWritableDatabase reopens it.
            helper.close();
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Version 1: onCreate builds the schema the first time a new file is opened, and
            // onUpgrade runs only when this number rises.
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT stops ids from being reused after deletes, and comment is the only
            // column that may be null.
            db.execSQL("CREATE TABLE " + DiaryContract.Entries.TABLE + " ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + DiaryContract.Entries.COLUMN_TIMESTAMP + " INTEGER NOT NULL, "
                    + DiaryContract.Entries.COLUMN_HEALTH_LEVEL + " INTEGER NOT NULL, "
                    + DiaryContract.Entries.COLUMN_CRAVINGS + " INTEGER NOT NULL, "
                    + DiaryContract.Entries.COLUMN_COMMENT + " TEXT)");
            db.execSQL("CREATE TABLE " + ReasonContract.TABLE + " ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + ReasonContract.COLUMN_REASON + " TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
