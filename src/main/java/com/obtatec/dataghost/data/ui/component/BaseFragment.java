/*
 * Base fragment that subscribes to a set of messages while it is resumed and moves each received
 * message onto its own Handler before acting on it. onResume registers the messages from
 * getIMessages and onPause removes them, so a subclass only receives messages while it is in the
 * foreground. When a message passes through onMessage, it is delivered to handleMessage on the
 * Handler's thread, and reFresh runs after it.
 */
package com.obtatec.dataghost.data.ui.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.msg.MessageListener;
import com.obtatec.dataghost.msg.RegisterManager;

import java.util.Arrays;

public class BaseFragment extends Fragment implements MessageListener{
	
	// Delivers messages posted by onMessage on the handler's thread
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This cast relies on onMessage packing the message as a two-element array of
			// {message, data}.
			Object[] objs = (Object[]) msg.obj;
			BaseFragment.this.handleMessage((IMessage) objs[0], objs[1]);
			// reFresh runs after every delivered message, not only after the ones a subclass
			// handles.
			reFresh();
		}
	};
	
	protected IMessage[] getIMessages() {
		return new IMessage[] {};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// getIMessages should return the same set on every call, so that onPause removes exactly
		// the listeners registered here.
		RegisterManager.getInstance().registerListeners(Arrays.asList(getIMessages()), this);
		reFresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		RegisterManager.getInstance().removeListeners(Arrays.asList(getIMessages()),this);
	}

	protected void reFresh() {
	}

	@Override
	public void onMessage(IMessage message, Object data) {
		// Packs the pair into one Object[] because Message.obj holds a single object. Subclasses
		// that override this method without calling super bypass the Handler entirely.
		Message msg = new Message();
		msg.obj = new Object[] { message, data };
		handler.sendMessage(msg);
	}
	
	protected void handleMessage(IMessage message, Object data){
	}

	public Handler getHandler() {
		return handler;
	}
	
}
