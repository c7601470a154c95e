/*
 * Exposes text messages as the SMS data type through ProviderDataDao. It supplies the Telephony
 * SMS URI and SmsEntity's cursor mapping, and it names each message by its address.
 */
package com.obtatec.dataghost.data.systemdata.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.systemdata.DatabaseEntity;
import com.obtatec.dataghost.data.systemdata.entity.SmsEntity;

/**
 * 短信（content://sms）。写回需要本应用是默认短信应用。
 */
public class SmsDao extends ProviderDataDao {

    public SmsDao(Context context) {
        super(context);
    }

    public DataType getDataType() {
        return DataType.SMS;
    }

    protected Uri getUri() {
        return Telephony.Sms.CONTENT_URI;
    }

    protected DatabaseEntity fromCursor(Cursor cursor) {
        return SmsEntity.fromCursor(cursor);
    }

    protected Class<? extends DatabaseEntity> getEntityClass() {
        return SmsEntity.class;
    }

    /**
     * The address labels each message, so the label is the other party's number or address.
     */
    @Override
    protected String getName(DatabaseEntity entity) {
        return ((SmsEntity) entity).getAddress();
    }
}
