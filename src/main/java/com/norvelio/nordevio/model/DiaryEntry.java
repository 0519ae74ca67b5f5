/*
 * A mutable diary entry record, plus DiaryEntryStore, which moves entries to and from the
 * provider's entries table through the content resolver. toValues and fromCursor convert using the
 * column names in DiaryContract.Entries. insert, update, delete and load address rows through the
 * entries URI, and the last three build an item URI from the id. An entry's id is meaningful only
 * after fromCursor fills it or the caller stores the id that insert returns.
 */
package com.norvelio.nordevio.model;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.norvelio.nordevio.content.DiaryContract.Entries;

import java.util.ArrayList;
import java.util.List;

/**
 * One diary entry: when, how the user felt (health level 1 to 5), how many cravings and a comment.
 */
public class DiaryEntry {

    /**
     * Row id, 0 until set from insert's result or from a cursor.
     */
    private long id;
    private long timestamp;
    private int healthLevel;
    private int cravings;
    private String comment;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getHealthLevel() {
        return healthLevel;
    }

    public void setHealthLevel(int healthLevel) {
        this.healthLevel = healthLevel;
    }

    public int getCravings() {
        return cravings;
    }

    public void setCravings(int cravings) {
        this.cravings = cravings;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Reads and writes entries through the app's provider.
     */
    public static class DiaryEntryStore {

        /**
         * Leaves out the id, so the provider assigns it on insert and update never changes it; a
         * null comment is stored as NULL.
         */
        private static ContentValues toValues(DiaryEntry entry) {
            ContentValues values = new ContentValues();
            values.put(Entries.COLUMN_TIMESTAMP, entry.getTimestamp());
            values.put(Entries.COLUMN_HEALTH_LEVEL, entry.getHealthLevel());
            values.put(Entries.COLUMN_CRAVINGS, entry.getCravings());
            values.put(Entries.COLUMN_COMMENT, entry.getComment());
            return values;
        }

        public static long insert(Context context, DiaryEntry entry) {
            Uri uri = context.getContentResolver().insert(Entries.CONTENT_URI, toValues(entry));
            // The new row id is parsed from the last segment of the returned item URI; insert does
            // not set it on the entry.
            return ContentUris.parseId(uri);
        }

        public static void update(Context context, DiaryEntry entry) {
            // Updates the row with entry.getId(); an id that matches no row changes nothing and
            // raises no error.
            context.getContentResolver().update(ContentUris.withAppendedId(Entries.CONTENT_URI, entry.getId()), toValues(entry), null, null);
        }

        public static void delete(Context context, long id) {
            // Deletes by id alone, so an id with no row changes nothing.
            context.getContentResolver().delete(ContentUris.withAppendedId(Entries.CONTENT_URI, id), null, null);
        }

        /** The stored entry with this id, or null when there is none. */
        public static DiaryEntry load(Context context, long id) {
            // The item URI limits the provider's query to that id, so at most one row comes back.
            Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Entries.CONTENT_URI, id), null, null, null, null);
            try {
                // fromCursor turns a null cursor into an empty list, which gives null here.
                List<DiaryEntry> entries = fromCursor(cursor);
                return entries.isEmpty() ? null : entries.get(0);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /** Every row of the cursor as an entry, in the cursor's order. */
        public static List<DiaryEntry> fromCursor(Cursor cursor) {
            List<DiaryEntry> entries = new ArrayList<>();
            if (cursor == null) {
                return entries;
            }
            // Rewinds to before the first row, so a cursor that was already moved is still read
            // from its start.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                DiaryEntry entry = new DiaryEntry();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
                // so the cursor must include all five columns.
                entry.setId(cursor.getLong(cursor.getColumnIndexOrThrow(Entries._ID)));
                entry.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow(Entries.COLUMN_TIMESTAMP)));
                entry.setHealthLevel(cursor.getInt(cursor.getColumnIndexOrThrow(Entries.COLUMN_HEALTH_LEVEL)));
                entry.setCravings(cursor.getInt(cursor.getColumnIndexOrThrow(Entries.COLUMN_CRAVINGS)));
                entry.setComment(cursor.getString(cursor.getColumnIndexOrThrow(Entries.COLUMN_COMMENT)));
                entries.add(entry);
            }
            return entries;
        }
    }
}
