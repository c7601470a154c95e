/*
 * Copies the app's private databases and shared_prefs directories, with all their subfolders, into
 * an export folder under the app's external files directory when a given view is long-pressed. A
 * toast then shows the export path or "export failed". The long-click listener calls export, which
 * resolves both ends and hands each directory to the recursive copy. Any IOException stops the
 * remaining copies and makes export return null.
 */
package com.obtatec.dataghost.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 调试导出：长按关于界面的图标，把应用的数据库和设置（databases、shared_prefs）
 * 复制到外部存储的应用目录 export 下，并提示导出位置
 */
public class ExportUtil {
	private static final String TAG = "ExportUtil";
	private static final String[] DIRS = {"databases", "shared_prefs"};

	public static void registView(View view, final Activity activity) {
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				File out = export(activity);
				Toast.makeText(activity, out == null ? "export failed" : out.getAbsolutePath(), Toast.LENGTH_LONG).show();
				return true;
			}
		});
	}

	/** @return 导出目录，失败时为 null */
	static File export(Context context) {
		// getExternalFilesDir returns null when external storage is unavailable, and that counts
		// as a failed export.
		File target = context.getExternalFilesDir("export");
		if (target == null) {
			return null;
		}
		// The parent of the files directory is the app's data directory, where databases and
		// shared_prefs sit side by side.
		File dataDir = context.getFilesDir().getParentFile();
		try {
			for (String name : DIRS) {
				copy(new File(dataDir, name), new File(target, name));
			}
			return target;
		} catch (IOException e) {
			LogUtil.e(e);
			return null;
		}
	}

	private static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			if (!to.isDirectory() && !to.mkdirs()) {
				throw new IOException("cannot create " + to);
			}
			String[] names = from.list();
			// list() returns null on an I/O error, which is treated here as an empty directory.
			for (String name : names == null ? new String[0] : names) {
				copy(new File(from, name), new File(to, name));
			}
		} else if (from.isFile()) {
			InputStream in = new FileInputStream(from);
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
				out.close();
			}
			LogUtil.d(TAG, "exported " + to);
		}
	}
}
