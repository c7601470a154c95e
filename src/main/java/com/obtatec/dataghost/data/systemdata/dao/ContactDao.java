/*
 * Reads each raw contact that is not marked deleted, along with all of its Data rows, into one
 * ContactEntity. A write restores the raw contact first, then inserts each Data row under the id
 * the provider returns for it. A contact's display name comes from its structured-name Data row.
 */
package com.obtatec.dataghost.data.systemdata.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.systemdata.DatabaseEntity;
import com.obtatec.dataghost.data.systemdata.entity.ContactDataEntity;
import com.obtatec.dataghost.data.systemdata.entity.ContactEntity;

import java.util.List;

/**
 * 联系人：RawContacts 一行及其 Data 各行；写回先插 RawContacts 再插 Data。
 */
public class ContactDao extends ProviderDataDao {

    public ContactDao(Context context) {
        super(context);
    }

    public DataType getDataType() {
        return DataType.CONTACT;
    }

    protected Uri getUri() {
        return ContactsContract.RawContacts.CONTENT_URI;
    }

    /**
     * Deleted raw contacts can remain until sync clears them, so they are excluded from every
     * count and read.
     */
    @Override
    protected String getBaseSelection() {
        return ContactsContract.RawContacts.DELETED + "=0";
    }

    /**
     * Account name and type are set only when the cursor has a value, so the entity keeps its own
     * defaults otherwise. Starred becomes 0 when the column is missing or null. Data rows are
     * loaded with a second query on this raw contact's _id, in _id order.
     */
    protected DatabaseEntity fromCursor(Cursor cursor) {
        ContactEntity entity = new ContactEntity();
        String accountName = DatabaseEntity.cursorString(cursor, ContactsContract.RawContacts.ACCOUNT_NAME);
        String accountType = DatabaseEntity.cursorString(cursor, ContactsContract.RawContacts.ACCOUNT_TYPE);
        if (accountName != null) {
            entity.setAccountName(accountName);
        }
        if (accountType != null) {
            entity.setAccountType(accountType);
        }
        int starred = cursor.getColumnIndex(ContactsContract.RawContacts.STARRED);
        entity.setStarred(starred < 0 || cursor.isNull(starred) ? 0 : cursor.getInt(starred));
        long rawId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        Cursor data = getResolver().query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.Data.RAW_CONTACT_ID + "=?", new String[] { String.valueOf(rawId) }, "_id");
        try {
            while (data != null && data.moveToNext()) {
                entity.getSubEntities().add(ContactDataEntity.fromCursor(data));
            }
        } finally {
            if (data != null) {
                data.close();
            }
        }
        return entity;
    }

    protected Class<? extends DatabaseEntity> getEntityClass() {
        return ContactEntity.class;
    }

    /**
     * The Data rows need a raw contact id, so the raw contact is inserted first. A null URI stops
     * the write with false. The results of the Data row inserts are not checked.
     */
    @Override
    protected boolean insertEntity(DatabaseEntity entity) {
        ContactEntity contact = (ContactEntity) entity;
        Uri rawUri = getResolver().insert(getUri(), contact.buildContentValues());
        if (rawUri == null) {
            return false;
        }
        long rawId = Long.parseLong(rawUri.getLastPathSegment());
        List<ContactDataEntity> rows = contact.getSubEntities();
        for (ContactDataEntity row : rows) {
            getResolver().insert(ContactsContract.Data.CONTENT_URI, row.buildContentValues(rawId));
        }
        return true;
    }

    /**
     * Returns data1 of the first structured-name row, which is null if that column was empty.
     * Returns an empty string when there is no such row.
     */
    @Override
    protected String getName(DatabaseEntity entity) {
        for (ContactDataEntity row : ((ContactEntity) entity).getSubEntities()) {
            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(row.getMimeType())) {
                return row.getData()[0];
            }
        }
        return "";
    }
}
