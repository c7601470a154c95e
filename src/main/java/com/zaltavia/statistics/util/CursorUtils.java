package com.zaltavia.statistics.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class CursorUtils {

    public static Cursor query(String uri, Context context) {
        return context.getContentResolver().query(Uri.parse(uri), null, null, null, null);
    }

    public static boolean hasRecord(Cursor cursor) {
        return cursor != null && cursor.moveToFirst();
    }

    public static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public static void close(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
