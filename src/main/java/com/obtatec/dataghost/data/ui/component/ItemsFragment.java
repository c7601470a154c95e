/*
 * Shows the items of one directory in a list and keeps the user's selection in step with broadcast
 * messages. onCreateView builds the adapter, lets subclasses fill it through addAdapterData and
 * then attaches it. Selection messages act on the adapter right away. On confirm, the selection is
 * saved through updateModelData. Only the load-size-completed message goes through the
 * BaseFragment Handler, which then refreshes the adapter.
 */
package com.obtatec.dataghost.data.ui.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.model.DirFileModel;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.util.LogUtil;

public class ItemsFragment extends BaseFragment {
	
	private ItemsAdapter adapter;
	
	public ItemsAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ItemsAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The directory name and data type must be set before onCreateView, since the adapter is built
	 * from them there. mDataType defaults to IMAGE.
	 */
	private String dirName;
	
	private DataType mDataType = DataType.IMAGE;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.items_fragment, null);
		ListView itemsListView = (ListView)rootView.findViewById(R.id.show_items_listview);
		adapter = new ItemsAdapter(getActivity(), dirName, mDataType);
		// This hook runs before setAdapter, so any data or selection a subclass adds is present
		// when the list first binds.
		addAdapterData();
		itemsListView.setAdapter(adapter);
		return rootView;
	}
	
	/**
	 * Hook for subclasses. It is empty here.
	 */
	protected void addAdapterData() {
	}
	
	@Override
	protected IMessage[] getIMessages() {
		return new IMessage[] { DataMessage.CANCEL, DataMessage.CONFIRM,DataMessage.SELECTED_ALL,
				DataMessage.SELECTED_NONE, DataMessage.LOAD_SIZE_COMPELETED};
	}

	public String getDirName() {
		return dirName;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	public DataType getmDataType() {
		return mDataType;
	}

	public void setmDataType(DataType mDataType) {
		this.mDataType = mDataType;
	}
	
	protected void updateModelData() {
		// Default save: stores the selected list per directory in DirFileModel. Subclasses
		// override this to use ItemsDataModel instead.
		DirFileModel.getInstance().updateSelectedList(getDirName(), getAdapter().getmSelectedList());
	}

	
	@Override
	public void onMessage(IMessage iMessage, Object data) {
		if (iMessage == DataMessage.CANCEL) {
			// Cancel only writes a log entry. The selection is not restored.
			LogUtil.i("ItemsFragment ====iMessage == DataMessage.CANCEL");
		} else if (iMessage == DataMessage.CONFIRM) {
			LogUtil.i("ItemsFragment ====iMessage == CONFIRM");
			updateModelData();
		} else if (iMessage == DataMessage.SELECTED_ALL) {
			getAdapter().selectAll();
			getAdapter().notifyDataSetChanged();
		} else if (iMessage == DataMessage.SELECTED_NONE) {
			getAdapter().selectNone();
			getAdapter().notifyDataSetChanged();
		} else if(iMessage == DataMessage.LOAD_SIZE_COMPELETED) {
			// Only this message is passed to BaseFragment, which posts it to the Handler.
			// handleMessage and reFresh then run on the Handler's thread. The other branches run
			// on the caller's thread.
			super.onMessage(iMessage, data);
		}
	}
	
	@Override
	protected void handleMessage(IMessage message, Object data) {
		if(message == DataMessage.LOAD_SIZE_COMPELETED ){
			getAdapter().notifyDataSetChanged();
			// notifyDataSetChanged redraws the rows with the newly loaded sizes.
			// sendRefreshUIMessage then lets other listeners update as well.
			getAdapter().sendRefreshUIMessage();
		}
	}
}
