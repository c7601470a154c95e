/*
 * Unlike the platform's providers, whose columns are fixed and which reject unknown ones, query
 * and insert here catch the SQLite error that names a missing column, add that column with ALTER
 * TABLE and try again. The schema therefore grows to whatever the code under test reads or writes.
 */
package com.obtatec.dataghost.data.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the phone's own content providers (contacts, sms, call_log, calendar): an
 * in-memory SQLite database per authority, one table per path segment, columns added as rows and
 * queries name them. Register with {@link #register(String, String...)}.
 */
public class PhoneProvider extends ContentProvider {
    private static final Pattern NO_COLUMN = Pattern.compile("(?:no such column:|has no column named) ([A-Za-z0-9_.]+)");
    private SQLiteDatabase db;
    private List<String> tables;

    /** Registers a fresh provider for the authority, with these tables (the first is the default). */
    public static PhoneProvider register(String authority, String... tables) {
        PhoneProvider provider = Robolectric.setupContentProvider(PhoneProvider.class, authority);
        provider.tables = Arrays.asList(tables);
        for (String table : tables) {
            provider.db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        }
        return provider;
    }

    /** Registers the four providers the data kinds read, all empty. */
    public static void registerAll() {
        register("com.android.contacts", "raw_contacts", "data");
        register("sms", "sms");
        register("call_log", "calls");
        register("com.android.calendar", "events", "attendees", "reminders", "calendars");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    private String table(Uri uri) {
        for (String segment : uri.getPathSegments()) {
            if (tables.contains(segment)) {
                return segment;
            }
        }
        return tables.get(0);
    }

    private static Long rowId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.valueOf(last) : null;
    }

    private String where(Uri uri, String selection) {
        Long id = rowId(uri);
        if (id == null) {
            return selection;
        }
        return "_id=" + id + (selection == null ? "" : " AND (" + selection + ")");
    }

    /** Adds the column an SQL error names, so the next try can run; typed as the inserted value is. */
    private boolean addMissingColumn(String table, SQLiteException e, ContentValues values) {
        Matcher m = NO_COLUMN.matcher(String.valueOf(e.getMessage()));
        if (!m.find()) {
            return false;
        }
        String column = m.group(1);
        column = column.substring(column.lastIndexOf('.') + 1);
        Object value = values == null ? null : values.get(column);
        String type = value instanceof Number || value instanceof Boolean ? " INTEGER"
                : value instanceof byte[] ? " BLOB" : value instanceof String ? " TEXT" : "";
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + type + ("deleted".equals(column) ? " DEFAULT 0" : ""));
        return true;
    }

    private String[] columns(String table) {
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            String[] names = new String[c.getCount()];
            for (int i = 0; c.moveToNext(); i++) {
                names[i] = c.getString(c.getColumnIndexOrThrow("name"));
            }
            return names;
        } finally {
            c.close();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = table(uri);
        while (true) {
            try {
                // explicit columns: a cached "SELECT *" would keep the columns it had before ALTER TABLE
                Cursor cursor = db.query(table, projection != null ? projection : columns(table), where(uri, selection),
                        args, null, null, sortOrder);
                cursor.getCount();
                return cursor;
            } catch (SQLiteException e) {
                if (!addMissingColumn(table, e, null)) {
                    throw e;
                }
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        while (true) {
            try {
                long id = db.insertOrThrow(table, null, values);
                return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
            } catch (SQLiteException e) {
                if (!addMissingColumn(table, e, values)) {
                    throw e;
                }
            }
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gives a null type here, whereas the platform providers report a MIME type for
        // the URIs they serve.
        return null;
    }
}
