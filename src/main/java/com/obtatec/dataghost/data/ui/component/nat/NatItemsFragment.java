/*
 * Shows the items of one directory in an AmigoListView and keeps the selection in step with clicks
 * and broadcast messages. onCreateView calls initAdapter, then addAdapterData, then attaches the
 * adapter and installs the click handler, and subclasses depend on that order. A click toggles the
 * item's ID in the adapter's selected list. Selection messages act directly, and on confirm the
 * selection is saved through updateModelData. Only load-size-completed goes through the
 * BaseFragment Handler.
 */
package com.obtatec.dataghost.data.ui.component.nat;

import amigoui.widget.AmigoListView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.model.DirFileModel;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.ui.component.BaseFragment;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.util.LogUtil;

public class NatItemsFragment extends BaseFragment {
	
	protected NatItemsAdapter adapter;
	
	public NatItemsAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(NatItemsAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * These are protected so that subclasses can build their own adapter in initAdapter. Set them
	 * before onCreateView. mDataType defaults to IMAGE.
	 */
	protected String dirName;
	
	protected DataType mDataType = DataType.IMAGE;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.nat_items_fragment, null);
		AmigoListView itemsListView = (AmigoListView)rootView.findViewById(R.id.show_items_listview);
		initAdapter();
		addAdapterData();
		// Attached after addAdapterData, so any restored selection shows on the first bind.
		itemsListView.setAdapter(adapter);
		
		itemsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions the adapter reports as not clickable are ignored.
				if(adapter.isClickablePosition(position))
					handleItemClick(view);
				
			}
		});
	    
		return rootView;
	}
	
	// Toggles the selection of the clicked item
	protected void handleItemClick(View view) {
		// The row's CheckBox must carry its IDataInfo as its tag, because the item's ID is read
		// from it.
		CheckBox checkBox = (CheckBox)view.findViewById(R.id.items_checkbox);
		boolean isChecked = checkBox.isChecked();
		IDataInfo dataInfo = (IDataInfo)checkBox.getTag();
		// The check state is read before the change. For example, if the box shows checked, the ID
		// is removed from the selected list and the next redraw shows it unchecked.
		if(isChecked){
			adapter.getmSelectedList().remove(dataInfo.getID());
		}else{
			adapter.getmSelectedList().add(dataInfo.getID());
		}
		adapter.notifyDataSetChanged();
		// Redraws the rows, then sends the adapter's refresh message so that other listeners can
		// update.
		adapter.sendRefreshUIMessage();
	}

	/**
	 * Subclasses override this to supply a different adapter type. It runs before addAdapterData.
	 */
	protected void initAdapter(){
		adapter = new NatItemsAdapter(getActivity(), dirName, mDataType);
	}
	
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
			// Only this message is posted to the Handler. handleMessage and reFresh then run on
			// the Handler's thread, and every other branch runs on the caller's thread.
			super.onMessage(iMessage, data);
		}
	}
	
	@Override
	protected void handleMessage(IMessage message, Object data) {
		if(message == DataMessage.LOAD_SIZE_COMPELETED ){
			// notifyDataSetChanged redraws the rows with the newly loaded sizes.
			// sendRefreshUIMessage then notifies other listeners.
			getAdapter().notifyDataSetChanged();
			getAdapter().sendRefreshUIMessage();
		}
	}
}
