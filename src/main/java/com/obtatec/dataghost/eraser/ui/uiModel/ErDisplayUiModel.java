/*
 * Singleton view model for the eraser screens. It listens to every ErMessage except its own two
 * display messages. For each one it updates the status, the per-module counts or the erase sizes
 * under its lock, then dispatches ER_DISPLAY_MODEL_UPDATE so the screens read again through the
 * synchronized getters. FREE is the starting status, and ERASER_STOPPING only comes through
 * setStatus. clearModel empties the counts and sizes but leaves the status unchanged.
 */
package com.obtatec.dataghost.eraser.ui.uiModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.util.Pair;

import com.obtatec.dataghost.eraser.business.core.msg.ErMessage;
import com.obtatec.dataghost.eraser.business.core.type.ErModuleTpye;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.msg.MessageListener;
import com.obtatec.dataghost.msg.RegisterManager;

/**
 * What the eraser screens show: turns the ErMessage flow into a status, the scan counts per module
 * and the erase progress, and announces each change with ER_DISPLAY_MODEL_UPDATE.
 */
public class ErDisplayUiModel implements MessageListener {

	public enum Status {
		FREE, QUERYING, QUERY_COMPLETE, DELETING, DELETE_COMPLETE, DELETE_CANCELED,
		ERASERING, ERASER_COMPLETE, ERASER_CANCELED, ERASER_STOPPING
	}

	private static ErDisplayUiModel instance;

	private Status status = Status.FREE;
	/**
	 * LinkedHashMap keeps the order of first insertion, which follows the controller's module
	 * order. A rescan overwrites the values without reordering them.
	 */
	private final Map<ErModuleTpye, Integer> counts = new LinkedHashMap<ErModuleTpye, Integer>();
	private long eraserNeededSize = 0;
	private long eraseredSize = 0;

	private ErDisplayUiModel() {
	}

	public static synchronized ErDisplayUiModel getInstance() {
		if (instance == null) {
			instance = new ErDisplayUiModel();
		}
		return instance;
	}

	public void registeLinsteners() {
		List<IMessage> messages = new ArrayList<IMessage>(Arrays.asList((IMessage[]) ErMessage.values()));
		// Its own output messages are left out, so dispatching the update cannot loop back into
		// onMessage.
		messages.remove(ErMessage.ER_DISPLAY_MODEL_UPDATE);
		messages.remove(ErMessage.ER_DISPLAY_MODEL_CLEAR);
		RegisterManager.getInstance().registerListeners(messages, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onMessage(IMessage message, Object data) {
		// The fields change under the lock, and the dispatch below runs after it is released, so
		// listeners that call the getters do not wait on a lock this method still holds.
		synchronized (this) {
			switch ((ErMessage) message) {
			case ER_QUERY_START:
				status = Status.QUERYING;
				break;
			case ER_QUERY_UPDATE:
				Pair<ErModuleTpye, Integer> count = (Pair<ErModuleTpye, Integer>) data;
				counts.put(count.first, count.second);
				break;
			case ER_QUERY_COMPLETE:
				status = Status.QUERY_COMPLETE;
				break;
			case ER_DELETE_START:
				status = Status.DELETING;
				break;
			case ER_DELETE_COMPLETE:
				status = Status.DELETE_COMPLETE;
				break;
			case ER_DELETE_CANCELED:
				status = Status.DELETE_CANCELED;
				break;
			case ER_ERASER_START:
				status = Status.ERASERING;
				// The payload is the controller's boxed Long size, and a new erase restarts the
				// progress at 0.
				eraserNeededSize = (Long) data;
				eraseredSize = 0;
				break;
			case ER_ERASER_UPDATE:
				eraseredSize = (Long) data;
				break;
			case ER_ERASER_COMPLETE:
				status = Status.ERASER_COMPLETE;
				break;
			case ER_ERASER_CANCELED:
				status = Status.ERASER_CANCELED;
				break;
			default:
				// Any other message returns here without dispatching an update.
				return;
			}
		}
		ExDispatcher.dispatchMessage(ErMessage.ER_DISPLAY_MODEL_UPDATE);
	}

	public synchronized Status getStatus() {
		return status;
	}

	public synchronized void setStatus(Status status) {
		this.status = status;
	}

	public synchronized void clearModel() {
		counts.clear();
		eraserNeededSize = 0;
		eraseredSize = 0;
	}

	/**
	 * Sum of the last reported count per module; it is 0 before any scan or after clearModel.
	 */
	public synchronized int getTotalCount() {
		int total = 0;
		for (Integer n : counts.values()) {
			total += n;
		}
		return total;
	}

	/** The scan result per module, in scan order. */
	public synchronized List<Pair<ErModuleTpye, Integer>> getQueryResult() {
		List<Pair<ErModuleTpye, Integer>> result = new ArrayList<Pair<ErModuleTpye, Integer>>();
		// The entries are copied into new Pairs, so callers get a snapshot that later messages do
		// not change.
		for (Map.Entry<ErModuleTpye, Integer> e : counts.entrySet()) {
			result.add(new Pair<ErModuleTpye, Integer>(e.getKey(), e.getValue()));
		}
		return result;
	}

	public synchronized long getEraserNeededSize() {
		return eraserNeededSize;
	}

	public synchronized long getEraseredSize() {
		return eraseredSize;
	}
}
