/*
 * Reuses the SMS DAO for private messages. It reports the private data type, limits rows to the
 * encrypt filter, and builds each row as a PrivateSmsEntity that also carries the row's encrypt
 * value. The entity class used when reading received files is the private one as well.
 */
package com.obtatec.dataghost.data.privatedata.dao;

import android.content.Context;
import android.database.Cursor;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.privatedata.items.PrivateSmsEntity;
import com.obtatec.dataghost.data.privatedata.model.PrivateDataUtils;
import com.obtatec.dataghost.data.systemdata.DatabaseEntity;
import com.obtatec.dataghost.data.systemdata.dao.SmsDao;
import com.obtatec.dataghost.data.systemdata.entity.SmsEntity;

/**
 * 私密短信：短信表里 encrypt=1 的行，写回时仍标 encrypt=1。
 */
public class PrivateSmsDao extends SmsDao {

    public PrivateSmsDao(Context context) {
        super(context);
    }

    @Override
    public DataType getDataType() {
        return DataType.PRIVATE_SMS;
    }

    @Override
    protected String getBaseSelection() {
        // Returns only the encrypt filter and does not combine it with the parent's selection.
        return PrivateDataUtils.ENCRYPT_SELECTION;
    }

    @Override
    protected DatabaseEntity fromCursor(Cursor cursor) {
        // The parent reads the ordinary SMS fields from the current row, and that result is
        // wrapped in the private entity. The parent's fromCursor must therefore return an
        // SmsEntity.
        PrivateSmsEntity entity = new PrivateSmsEntity((SmsEntity) super.fromCursor(cursor));
        // Reads the encrypt column separately. A missing or null column gives 0 through
        // cursorLong.
        entity.setEncrypt((int) DatabaseEntity.cursorLong(cursor, "encrypt"));
        return entity;
    }

    @Override
    protected Class<? extends DatabaseEntity> getEntityClass() {
        return PrivateSmsEntity.class;
    }
}
