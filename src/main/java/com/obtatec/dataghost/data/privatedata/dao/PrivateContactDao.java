/*
 * Reuses the contact DAO for private contacts. It reports the private data type, adds the encrypt
 * filter on top of the parent's selection, and uses PrivateContactEntity as the entity class, so
 * restored contacts keep the private flag.
 */
package com.obtatec.dataghost.data.privatedata.dao;

import android.content.Context;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.privatedata.items.PrivateContactEntity;
import com.obtatec.dataghost.data.privatedata.model.PrivateDataUtils;
import com.obtatec.dataghost.data.systemdata.DatabaseEntity;
import com.obtatec.dataghost.data.systemdata.dao.ContactDao;

/**
 * 私密联系人：RawContacts 里 encrypt=1 的联系人，写回时仍标 encrypt=1。
 */
public class PrivateContactDao extends ContactDao {

    public PrivateContactDao(Context context) {
        super(context);
    }

    @Override
    public DataType getDataType() {
        return DataType.PRIVATE_CONTACT;
    }

    @Override
    protected String getBaseSelection() {
        // The two conditions are joined with AND, so both must hold. The parent's selection must
        // be a complete, non-empty condition for the result to be valid SQL.
        return super.getBaseSelection() + " AND " + PrivateDataUtils.ENCRYPT_SELECTION;
    }

    @Override
    protected Class<? extends DatabaseEntity> getEntityClass() {
        return PrivateContactEntity.class;
    }
}
