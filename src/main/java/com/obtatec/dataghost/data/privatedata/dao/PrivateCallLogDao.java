/*
 * Reuses the call-log DAO for private records. It reports the private data type, limits queries to
 * rows matching PrivateDataUtils.ENCRYPT_SELECTION, and uses PrivateCallLogEntity as the entity
 * class, so received records are written back flagged as private.
 */
package com.obtatec.dataghost.data.privatedata.dao;

import android.content.Context;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.privatedata.items.PrivateCallLogEntity;
import com.obtatec.dataghost.data.privatedata.model.PrivateDataUtils;
import com.obtatec.dataghost.data.systemdata.DatabaseEntity;
import com.obtatec.dataghost.data.systemdata.dao.CallLogDao;

/**
 * 私密通话记录：通话记录表里 encrypt=1 的行，写回时仍标 encrypt=1。
 */
public class PrivateCallLogDao extends CallLogDao {

    public PrivateCallLogDao(Context context) {
        super(context);
    }

    @Override
    public DataType getDataType() {
        return DataType.PRIVATE_CALL;
    }

    @Override
    protected String getBaseSelection() {
        // Returns only the encrypt filter and does not combine it with super.getBaseSelection().
        return PrivateDataUtils.ENCRYPT_SELECTION;
    }

    @Override
    protected Class<? extends DatabaseEntity> getEntityClass() {
        return PrivateCallLogEntity.class;
    }
}
