/*
 * Holds one contacts Data row: its MIME type, the text of columns data1 to data15, a blob kept as
 * Base64, and the two primary flags. It reads from a cursor and produces ContentValues bound to a
 * given raw contact id. Equality and hashing both go through toString, so two rows are equal when
 * their MIME type, data array and photo hash match.
 */
package com.obtatec.dataghost.data.systemdata.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Base64;

import com.obtatec.dataghost.data.systemdata.DatabaseEntity;

import java.util.Arrays;

/**
 * 联系人的一行 Data：mimetype、data1..data15（data15 为二进制时存 Base64 于 photo）、是否首选。
 */
public class ContactDataEntity {
    /**
     * Position i names column data(i+1), and the data array uses the same indexes.
     */
    private static final String[] DATA_COLUMNS = { "data1", "data2", "data3", "data4", "data5", "data6", "data7",
            "data8", "data9", "data10", "data11", "data12", "data13", "data14", "data15" };

    private String mimeType;
    /**
     * Entries stay null for columns that were missing, null or binary.
     */
    private String[] data = new String[DATA_COLUMNS.length];
    private String photo;
    private int isPrimary;
    private int isSuperPrimary;

    public ContactDataEntity() {
    }

    /**
     * A column that is missing or null is skipped. A blob column is stored Base64-encoded in photo
     * rather than in data, and NO_WRAP keeps that text on one line. Any other column is read as a
     * string.
     */
    public static ContactDataEntity fromCursor(Cursor c) {
        ContactDataEntity e = new ContactDataEntity();
        e.mimeType = DatabaseEntity.cursorString(c, ContactsContract.Data.MIMETYPE);
        for (int i = 0; i < DATA_COLUMNS.length; i++) {
            int index = c.getColumnIndex(DATA_COLUMNS[i]);
            if (index < 0 || c.isNull(index)) {
                continue;
            }
            if (c.getType(index) == Cursor.FIELD_TYPE_BLOB) {
                e.photo = Base64.encodeToString(c.getBlob(index), Base64.NO_WRAP);
            } else {
                e.data[i] = c.getString(index);
            }
        }
        e.isPrimary = (int) DatabaseEntity.cursorLong(c, ContactsContract.Data.IS_PRIMARY);
        e.isSuperPrimary = (int) DatabaseEntity.cursorLong(c, ContactsContract.Data.IS_SUPER_PRIMARY);
        return e;
    }

    /** 插到 rawContactId 这个联系人下的列值 */
    public ContentValues buildContentValues(long rawContactId) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, mimeType);
        for (int i = 0; i < DATA_COLUMNS.length; i++) {
            if (data[i] != null) {
                values.put(DATA_COLUMNS[i], data[i]);
            }
        }
        if (photo != null) {
            values.put(ContactsContract.Data.DATA15, Base64.decode(photo, Base64.NO_WRAP));
        }
        values.put(ContactsContract.Data.IS_PRIMARY, isPrimary);
        values.put(ContactsContract.Data.IS_SUPER_PRIMARY, isSuperPrimary);
        return values;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String[] getData() {
        return data;
    }

    public void setData(String[] data) {
        this.data = data;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(int isPrimary) {
        this.isPrimary = isPrimary;
    }

    public int getIsSuperPrimary() {
        return isSuperPrimary;
    }

    public void setIsSuperPrimary(int isSuperPrimary) {
        this.isSuperPrimary = isSuperPrimary;
    }

    /**
     * Photo is shown only by its hash, or 0 when there is none, so large Base64 text stays out of
     * the string.
     */
    @Override
    public String toString() {
        return "ContactDataEntity [mimeType=" + mimeType + ", data=" + Arrays.toString(data) + ", photo="
                + (photo == null ? 0 : photo.hashCode()) + "]";
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ContactDataEntity && toString().equals(obj.toString());
    }
}
