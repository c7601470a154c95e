/*
 * Base for modules over a content provider. Both query and delete start from the same scan: the
 * _id of every row of getURI() that matches getQuerySelection(), where a null selection means all
 * rows. delete then removes the rows one at a time by _id and adds up what the provider reports. A
 * row that throws is logged and skipped, so the total reflects only rows actually deleted.
 */
package com.obtatec.dataghost.eraser.business.core.eraserModule.dataBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.eraser.business.core.eraserModule.ErBaseModule;
import com.obtatec.dataghost.util.LogUtil;

/**
 * A module over one content provider: counts the rows of getURI() that match getQuerySelection()
 * and deletes them row by row, so a cancel stops it between rows.
 */
public abstract class ErBaseDataBase extends ErBaseModule {

	protected abstract String getQuerySelection();

	protected abstract Uri getURI();

	private ContentResolver getResolver() {
		return DataGhostApp.getConext().getContentResolver();
	}

	private List<Long> queryIds() {
		List<Long> ids = new ArrayList<Long>();
		Cursor cursor = null;
		try {
			// Only _id is fetched. A null cursor or a provider exception leaves the list empty or
			// partial, and query then reports that size.
			cursor = getResolver().query(getURI(), new String[] { BaseColumns._ID },
					getQuerySelection(), null, null);
			while (cursor != null && cursor.moveToNext()) {
				ids.add(cursor.getLong(0));
			}
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ids;
	}

	@Override
	public int query() {
		return queryIds().size();
	}

	@Override
	public int delete(AtomicBoolean canceled) {
		int deleted = 0;
		// The ids are read again at delete time, so rows added after the scan are also removed,
		// and the count can differ from what query reported.
		for (Long id : queryIds()) {
			if (canceled.get()) {
				break;
			}
			try {
				deleted += getResolver().delete(getURI(), BaseColumns._ID + "=?",
						new String[] { String.valueOf(id) });
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
		LogUtil.i("ErBaseDataBase", getType() + " deleted " + deleted);
		return deleted;
	}
}
