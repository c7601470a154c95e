/*
 * Covers every regular file under the external storage root. query counts files recursively and
 * leaves folders out of the count. delete walks the same tree depth first, removing files and then
 * each folder once its contents are done, and returns only the number of files deleted. The
 * controller also uses getRoot as the place to write its fill file.
 */
package com.obtatec.dataghost.eraser.business.core.eraserModule.file;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import android.os.Environment;

import com.obtatec.dataghost.eraser.business.core.eraserModule.ErBaseModule;
import com.obtatec.dataghost.eraser.business.core.type.ErModuleTpye;
import com.obtatec.dataghost.util.LogUtil;

/**
 * The user's files on the phone's storage: every file under the storage root.
 */
public class ErFile extends ErBaseModule {

	@Override
	protected ErModuleTpye getType() {
		return ErModuleTpye.FILE;
	}

	public static File getRoot() {
		return Environment.getExternalStorageDirectory();
	}

	@Override
	public int query() {
		return count(getRoot());
	}

	private int count(File dir) {
		int n = 0;
		// listFiles returns null for a folder that cannot be read, and such a folder counts as 0.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				n += f.isDirectory() ? count(f) : 1;
			}
		}
		return n;
	}

	@Override
	public int delete(AtomicBoolean canceled) {
		int deleted = delete(getRoot(), canceled);
		LogUtil.i("ErFile", "deleted " + deleted);
		return deleted;
	}

	/** Deletes the files below dir, then the folders left empty. */
	private int delete(File dir, AtomicBoolean canceled) {
		int n = 0;
		File[] files = dir.listFiles();
		if (files == null) {
			return 0;
		}
		for (File f : files) {
			if (canceled.get()) {
				break;
			}
			if (f.isDirectory()) {
				n += delete(f, canceled);
				// A folder that still has entries, for example after a cancel or a file that would
				// not delete, stays in place because File.delete fails on a non-empty folder.
				// Folders are never counted.
				f.delete();
			} else if (f.delete()) {
				n++;
			}
		}
		return n;
	}
}
