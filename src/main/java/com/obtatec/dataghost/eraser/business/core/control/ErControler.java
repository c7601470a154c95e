/*
 * Drives the eraser as a singleton that owns the module list and one single-thread executor, so
 * query, delete and erase tasks never overlap and run in the order they were submitted. init fills
 * the modules (SMS, contacts, calls, files); without it the list is empty and query or delete only
 * report start and end. Progress goes out as ErMessage dispatches, with Pair payloads for
 * per-module counts and Long payloads for byte sizes. Two AtomicBoolean flags carry cancellation,
 * and registeLinsteners makes the controller listen to its own delete-complete message so that the
 * free-space erase follows on the same thread.
 */
package com.obtatec.dataghost.eraser.business.core.control;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import android.os.StatFs;
import android.util.Pair;

import com.obtatec.dataghost.eraser.business.core.eraserModule.ErBaseModule;
import com.obtatec.dataghost.eraser.business.core.eraserModule.dataBase.ErCall;
import com.obtatec.dataghost.eraser.business.core.eraserModule.dataBase.ErContact;
import com.obtatec.dataghost.eraser.business.core.eraserModule.dataBase.ErSms;
import com.obtatec.dataghost.eraser.business.core.eraserModule.file.ErFile;
import com.obtatec.dataghost.eraser.business.core.msg.ErMessage;
import com.obtatec.dataghost.eraser.business.core.type.ErModuleTpye;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.msg.MessageListener;
import com.obtatec.dataghost.msg.RegisterManager;
import com.obtatec.dataghost.util.LogUtil;

/**
 * Runs scan, delete and erase (overwriting the free space) one after another on one worker thread,
 * reporting through ErMessage. A completed delete starts the erase by itself.
 */
public class ErControler implements MessageListener {
	private static final String TAG = "ErControler";
	/** Setting: most bytes the erase writes (a run on a build machine sets it small). */
	public static final String LIMIT_PROPERTY = "dataghost.eraser.limit";
	/**
	 * Each write is 64 KB, and the zero buffer for it is allocated once per erase and reused.
	 */
	private static final int CHUNK = 64 * 1024;
	/**
	 * The fill file is created in the storage root and removed again when the erase ends.
	 */
	private static final String FILL_FILE = ".er_fill";

	private static ErControler instance;

	/**
	 * With a single thread, a delete queued after a query waits for it, and the erase queued from
	 * ER_DELETE_COMPLETE starts only after the delete task has returned.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final AtomicBoolean deleteCanceled = new AtomicBoolean(false);
	private final AtomicBoolean eraserCanceled = new AtomicBoolean(false);
	private List<ErBaseModule> modules = new ArrayList<ErBaseModule>();

	private ErControler() {
	}

	public static synchronized ErControler getInstance() {
		if (instance == null) {
			instance = new ErControler();
		}
		return instance;
	}

	public void registeLinsteners() {
		RegisterManager.getInstance().registerListeners(
				Arrays.asList(new IMessage[] { ErMessage.ER_DELETE_COMPLETE }), this);
	}

	@Override
	public void onMessage(IMessage message, Object data) {
		// Only a completed delete leads into the erase. A canceled delete dispatches
		// ER_DELETE_CANCELED instead, so no erase follows it.
		if (message == ErMessage.ER_DELETE_COMPLETE) {
			eraser();
		}
	}

	/**
	 * Resets both cancel flags and builds fresh module instances. The order of this array is the
	 * order of both scan and delete.
	 */
	public synchronized void init() {
		deleteCanceled.set(false);
		eraserCanceled.set(false);
		modules = new ArrayList<ErBaseModule>(Arrays.asList(new ErBaseModule[] {
				new ErSms(), new ErContact(), new ErCall(), new ErFile() }));
	}

	/**
	 * Synchronized together with init, so the worker sees the list published by the latest init.
	 */
	private synchronized List<ErBaseModule> getModules() {
		return modules;
	}

	public void query() {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				ExDispatcher.dispatchMessage(ErMessage.ER_QUERY_START);
				for (ErBaseModule module : getModules()) {
					int count = module.query();
					LogUtil.i(TAG, "query " + module.getModuleType() + "=" + count);
					ExDispatcher.dispatchMessage(ErMessage.ER_QUERY_UPDATE,
							new Pair<ErModuleTpye, Integer>(module.getModuleType(), count));
				}
				ExDispatcher.dispatchMessage(ErMessage.ER_QUERY_COMPLETE);
			}
		});
	}

	public void delete() {
		// The flags are reset on the calling thread before the task is queued, so a cancel issued
		// before this call does not affect the new run.
		deleteCanceled.set(false);
		eraserCanceled.set(false);
		worker.execute(new Runnable() {
			@Override
			public void run() {
				ExDispatcher.dispatchMessage(ErMessage.ER_DELETE_START);
				for (ErBaseModule module : getModules()) {
					// The flag is checked here between modules as well as inside each module, so a
					// cancel takes effect at the next row or file.
					if (deleteCanceled.get()) {
						break;
					}
					int deleted = module.delete(deleteCanceled);
					ExDispatcher.dispatchMessage(ErMessage.ER_DELETE_UPDATE,
							new Pair<ErModuleTpye, Integer>(module.getModuleType(), deleted));
				}
				ExDispatcher.dispatchMessage(deleteCanceled.get() ? ErMessage.ER_DELETE_CANCELED
						: ErMessage.ER_DELETE_COMPLETE);
			}
		});
	}

	/** Fills the free space of the storage with zeros, up to the limit, then frees it again. */
	private void eraser() {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				File root = ErFile.getRoot();
				long needed = 0;
				// needed is the free space capped by the system property. For example, 5 GB free
				// with the property set to 1048576 gives 1048576 bytes. If StatFs rejects the
				// path, needed stays 0 and nothing is written.
				try {
					needed = Math.min(new StatFs(root.getPath()).getAvailableBytes(),
							Long.getLong(LIMIT_PROPERTY, Long.MAX_VALUE));
				} catch (IllegalArgumentException e) {
					LogUtil.e(e);
				}
				ExDispatcher.dispatchMessage(ErMessage.ER_ERASER_START, needed);
				File fill = new File(root, FILL_FILE);
				FileOutputStream out = null;
				long done = 0;
				try {
					out = new FileOutputStream(fill);
					byte[] zeros = new byte[CHUNK];
					while (done < needed && !eraserCanceled.get()) {
						// The last chunk is cut to the remainder, so exactly needed bytes are
						// written when no error occurs. needed is above 0 inside the loop, so the
						// divisions below are defined.
						int n = (int) Math.min(CHUNK, needed - done);
						out.write(zeros, 0, n);
						// The percent before and after the chunk are compared. With needed at 10
						// MB, 1% is about 100 KB, so an update goes out every one or two 64 KB
						// chunks instead of after every chunk.
						long percent = done * 100 / needed;
						done += n;
						// one update per percent is enough for the screen
						if (done * 100 / needed != percent) {
							ExDispatcher.dispatchMessage(ErMessage.ER_ERASER_UPDATE, done);
						}
					}
					// Forces the zeros onto the storage before the file is deleted; otherwise they
					// could stay in cache and never overwrite the freed blocks.
					out.getFD().sync();
				} catch (IOException e) {
					// a full storage ends the overwrite
					LogUtil.e(e);
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							LogUtil.e(e);
						}
					}
					// Deleted in every case, including when the storage is full, so the space is
					// given back.
					fill.delete();
				}
				LogUtil.i(TAG, "erased " + done + " of " + needed);
				// The final message depends only on the cancel flag, so an IOException still ends
				// with ER_ERASER_COMPLETE.
				ExDispatcher.dispatchMessage(eraserCanceled.get() ? ErMessage.ER_ERASER_CANCELED
						: ErMessage.ER_ERASER_COMPLETE);
			}
		});
	}

	/**
	 * Only sets a flag; the running task notices it at its next check.
	 */
	public void cancelDelete() {
		deleteCanceled.set(true);
	}

	public void cancelEraser() {
		eraserCanceled.set(true);
	}
}
