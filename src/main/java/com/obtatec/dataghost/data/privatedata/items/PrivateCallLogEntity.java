/*
 * Call-log record whose provider values keep everything the parent sets and add encrypt = 1, so a
 * restored row is marked as private.
 */
package com.obtatec.dataghost.data.privatedata.items;

import android.content.ContentValues;

import com.obtatec.dataghost.data.systemdata.entity.CallLogEntity;

/**
 * 私密空间的通话记录：写回时标 encrypt=1。
 */
public class PrivateCallLogEntity extends CallLogEntity {

    @Override
    public ContentValues buildContentValues() {
        ContentValues values = super.buildContentValues();
        values.put("encrypt", 1);
        return values;
    }
}
