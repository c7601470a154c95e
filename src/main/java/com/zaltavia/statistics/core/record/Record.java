package com.zaltavia.statistics.core.record;

import android.content.ContentValues;

/**
 * A stored record: its type (EventType codes, EventStore.TYPE_PAGE, EventStore.TYPE_APP_LIST)
 * and its column values.
 */
public class Record {
    protected final ContentValues values = new ContentValues();

    public Record(int type) {
        values.put("type", type);
    }

    public Record(ContentValues stored) {
        values.putAll(stored);
    }

    public ContentValues getValues() {
        return values;
    }

    protected long getLong(String column) {
        Long value = values.getAsLong(column);
        return value == null ? 0 : value;
    }
}
