/*
 * Exposes the system call log as the CALL data type through ProviderDataDao. It supplies the table
 * URI and CallLogEntity's cursor mapping, and it names each entry by its phone number.
 */
package com.obtatec.dataghost.data.systemdata.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.systemdata.DatabaseEntity;
import com.obtatec.dataghost.data.systemdata.entity.CallLogEntity;

/**
 * 通话记录（content://call_log/calls）。
 */
public class CallLogDao extends ProviderDataDao {

    public CallLogDao(Context context) {
        super(context);
    }

    public DataType getDataType() {
        return DataType.CALL;
    }

    protected Uri getUri() {
        return CallLog.Calls.CONTENT_URI;
    }

    protected DatabaseEntity fromCursor(Cursor cursor) {
        return CallLogEntity.fromCursor(cursor);
    }

    protected Class<? extends DatabaseEntity> getEntityClass() {
        return CallLogEntity.class;
    }

    /**
     * The phone number, not the cached contact name, labels each entry, so entries with no cached
     * name still get a label.
     */
    @Override
    protected String getName(DatabaseEntity entity) {
        return ((CallLogEntity) entity).getNumber();
    }
}
