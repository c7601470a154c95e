/*
 * Holds the shared read and count logic for DAOs backed by one content provider table. A subclass
 * supplies the URI, the row-to-entity mapping and an optional fixed filter. Every query passes its
 * caller's selection through combine, so the fixed filter always applies. Reads are keyed by the
 * row _id, and the default write inserts the entity's buildContentValues into the same URI.
 */
package com.obtatec.dataghost.data.systemdata.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obtatec.dataghost.data.systemdata.DatabaseEntity;
import com.obtatec.dataghost.data.systemdata.SystemDataDao;
import com.obtatec.dataghost.util.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * 读写一个 content provider 表的 DAO：按 _id 读行，写回用 buildContentValues()。
 */
public abstract class ProviderDataDao extends SystemDataDao {

    protected ProviderDataDao(Context context) {
        super(context);
    }

    protected abstract Uri getUri();

    /** 当前行变成记录（可再查子表） */
    protected abstract DatabaseEntity fromCursor(Cursor cursor);

    /** 始终附加的条件，如 deleted=0 */
    protected String getBaseSelection() {
        return null;
    }

    /**
     * A resolver is fetched on each call from the stored context rather than cached.
     */
    protected ContentResolver getResolver() {
        return context.getContentResolver();
    }

    /**
     * Merges the fixed filter with the caller's. With base "deleted=0" and selection "type=1", the
     * result is "(deleted=0) AND (type=1)". A null selection gives just the base, and a null base
     * leaves the selection unchanged. The parentheses keep an OR inside either part from escaping
     * the AND.
     */
    private String combine(String selection) {
        String base = getBaseSelection();
        if (base == null) {
            return selection;
        }
        return selection == null ? base : "(" + base + ") AND (" + selection + ")";
    }

    /**
     * Only _id is projected, because just the row count is used. A null cursor or any exception
     * yields 0.
     */
    @Override
    public int getCountByCondition(String selection) {
        Cursor cursor = null;
        try {
            cursor = getResolver().query(getUri(), new String[] { "_id" }, combine(selection), null, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            LogUtil.e(e);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A null id list reads every row. An empty list returns an empty map without querying.
     * Otherwise only the listed _id values are read. If an exception occurs, it is logged and the
     * rows mapped before it stay in the result.
     */
    @Override
    protected Map<Long, DatabaseEntity> readEntities(List<Long> ids) {
        Map<Long, DatabaseEntity> result = newMap();
        if (ids != null && ids.isEmpty()) {
            return result;
        }
        Cursor cursor = null;
        try {
            String selection = ids == null ? combine(null) : combine(inSelection("_id", ids));
            cursor = getResolver().query(getUri(), null, selection, ids == null ? null : args(ids), "_id");
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                result.put(id, fromCursor(cursor));
            }
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * This is the default single-row write; DAOs with child tables override it.
     */
    @Override
    protected boolean insertEntity(DatabaseEntity entity) {
        return getResolver().insert(getUri(), entity.buildContentValues()) != null;
    }
}
