package com.zaltavia.statistics.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltavia.statistics.core.EventType;
import com.zaltavia.statistics.core.record.PageRecord;
import com.zaltavia.statistics.core.record.Record;
import com.zaltavia.statistics.core.record.SessionRecord;
import com.zaltavia.statistics.core.record.UploadRecord;
import com.zaltavia.statistics.util.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * The SDK's records, all in one table, in the order they were made. Types 0-3 are EventType's;
 * pages and app-list pages have their own.
 */
public class EventStore extends SQLiteOpenHelper {
    public static final int TYPE_PAGE = 4;
    public static final int TYPE_APP_LIST = 5;
    static final String TABLE = "events";
    private static final String TAG = "EventStore";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static EventStore instance;
    // the last row that readEventData handed out; deleteSent removes up to it
    private long lastReadId = -1;

    private EventStore(Context context) {
        super(context, "zaltavia_events.db", null, 1);
    }

    public static synchronized EventStore getInstance(Context context) {
        if (instance == null) {
            instance = new EventStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " type INTEGER, session_id TEXT, name TEXT, previous_name TEXT,"
                + " activity_name TEXT, action TEXT, content TEXT, start_time INTEGER,"
                + " duration INTEGER, last_quit_time INTEGER, gap INTEGER, session_type INTEGER,"
                + " auto INTEGER, page_info TEXT, sdk_version TEXT, device_model TEXT,"
                + " network_type TEXT, operator TEXT, cell_info TEXT, apn TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // copies the values, so a record can be reused for the next row
    public synchronized void insert(Record record) {
        getWritableDatabase().insert(TABLE, null, new ContentValues(record.getValues()));
    }

    public void insertSession(SessionRecord record) {
        insert(record);
    }

    public void insertPage(PageRecord record) {
        insert(record);
    }

    public void saveRecord(UploadRecord record) {
        insert(record);
    }

    public synchronized void updateLatest(int type, ContentValues values) {
        getWritableDatabase().update(TABLE, values,
                "_id = (SELECT MAX(_id) FROM " + TABLE + " WHERE type = ?)",
                new String[] { String.valueOf(type) });
    }

    public synchronized void updatePage(PageRecord record) {
        ContentValues values = new ContentValues();
        values.put("duration", record.getValues().getAsInteger("duration"));
        getWritableDatabase().update(TABLE, values,
                "type = ? AND session_id = ? AND name = ? AND start_time = ?",
                new String[] { String.valueOf(TYPE_PAGE), record.getSessionId(),
                        record.getPageName(), String.valueOf(record.getStartTime()) });
    }

    public synchronized Record getLatestRecord(int type) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, "type = ?",
                new String[] { String.valueOf(type) }, null, null, "_id DESC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, values);
            return type == EventType.EVENT_TYPES[0] ? new SessionRecord(values) : new Record(values);
        } finally {
            cursor.close();
        }
    }

    /**
     * One JSON object per line, oldest first, as many whole lines as fit in maxSize bytes. The
     * public info, when sent, goes before these lines in the same body.
     */
    public synchronized byte[] readEventData(boolean includePublicInfo, int maxSize) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        lastReadId = -1;
        if (maxSize <= 0) {
            return out.toByteArray();
        }
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                byte[] line = (toJson(cursor) + "\n").getBytes(UTF8);
                if (out.size() + line.length > maxSize) {
                    break;
                }
                out.write(line, 0, line.length);
                lastReadId = cursor.getLong(cursor.getColumnIndex("_id"));
            }
        } catch (Exception e) {
            Logger.error(TAG, "readEventData", e);
        } finally {
            cursor.close();
        }
        return out.toByteArray();
    }

    public synchronized void deleteSent() {
        if (lastReadId >= 0) {
            getWritableDatabase().delete(TABLE, "_id <= ?",
                    new String[] { String.valueOf(lastReadId) });
            lastReadId = -1;
        }
    }

    private static String toJson(Cursor cursor) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            if (cursor.isNull(i) || "_id".equals(cursor.getColumnName(i))) {
                continue;
            }
            if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                json.put(cursor.getColumnName(i), cursor.getLong(i));
            } else {
                json.put(cursor.getColumnName(i), cursor.getString(i));
            }
        }
        json.put("event", typeName(cursor.getInt(cursor.getColumnIndex("type"))));
        return json.toString();
    }

    private static String typeName(int type) {
        if (type == TYPE_PAGE) {
            return "PAGE";
        }
        return type == TYPE_APP_LIST ? "APP_LIST" : EventType.getEventName(type);
    }
}
