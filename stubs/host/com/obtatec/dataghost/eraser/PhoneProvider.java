package com.obtatec.dataghost.eraser;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stands in for a content provider of the phone (sms, contacts, call log): rows live in an SQLite
 * table named by the URI's first path segment (the authority when there is none); a table gets a
 * column for each key it is given.
 */
public class PhoneProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    private String table(Uri uri) {
        return uri.getPathSegments().isEmpty() ? uri.getAuthority() : uri.getPathSegments().get(0);
    }

    private boolean exists(String table) {
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] { table });
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = table(uri);
        if (!exists(table)) {
            return new MatrixCursor(projection == null ? new String[] { "_id" } : projection);
        }
        return db.query(table, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        for (String key : values.keySet()) {
            Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            boolean has = c.getColumnIndex(key) >= 0;
            c.close();
            if (!has) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + key);
            }
        }
        return ContentUris.withAppendedId(uri, db.insert(table, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return exists(table(uri)) ? db.delete(table(uri), selection, args) : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return exists(table(uri)) ? db.update(table(uri), values, selection, args) : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
