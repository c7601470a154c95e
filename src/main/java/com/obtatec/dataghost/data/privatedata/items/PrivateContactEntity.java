/*
 * Contact record whose values keep everything the parent builds and add encrypt = 1, so a contact
 * written back stays in the private space.
 */
package com.obtatec.dataghost.data.privatedata.items;

import android.content.ContentValues;

import com.obtatec.dataghost.data.systemdata.entity.ContactEntity;

/**
 * 私密空间的联系人：RawContacts 行写回时标 encrypt=1。
 */
public class PrivateContactEntity extends ContactEntity {

    @Override
    public ContentValues buildContentValues() {
        ContentValues values = super.buildContentValues();
        values.put("encrypt", 1);
        return values;
    }
}
