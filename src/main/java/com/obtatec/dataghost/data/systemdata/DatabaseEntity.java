/*
 * Base class for one provider record that can be copied between devices. Subclasses supply the
 * column values used to write the record back, and an MD5 over its fields used to detect
 * duplicates. The static helpers read cursor columns tolerantly and hash text.
 */
package com.obtatec.dataghost.data.systemdata;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.security.MessageDigest;

/**
 * 一条系统数据记录：写回 provider 的列值，及判重用的全量 MD5。
 */
public abstract class DatabaseEntity implements Serializable {

    public DatabaseEntity() {
    }

    public abstract ContentValues buildContentValues();

    public abstract String computeFullMD5Value();

    /** 游标当前行某列的文本，没有该列或为空时 null */
    public static String cursorString(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // A missing column and a SQL NULL both give null, so callers do not need to check the
        // schema first.
        return index < 0 || c.isNull(index) ? null : c.getString(index);
    }

    /** 游标当前行某列的整数，没有该列或为空时 0 */
    public static long cursorLong(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // Likewise, a missing or null column gives 0 instead of throwing.
        return index < 0 || c.isNull(index) ? 0 : c.getLong(index);
    }

    /** 文本的 MD5（十六进制小写） */
    protected static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(text.getBytes("utf-8"))) {
                // Each byte becomes two hex digits, so the result is always 32 characters. For
                // example, byte 0x0a becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
