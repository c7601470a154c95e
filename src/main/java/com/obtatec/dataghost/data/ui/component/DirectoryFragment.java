/*
 * Shows a list of directories for one data type and lets the user select them. Confirm, select-all
 * and select-none messages act on the adapter directly. The list is sorted by a comparator chosen
 * for the data type. When the fragment is destroyed, it clears the shared DirFileModel.
 */
package com.obtatec.dataghost.data.ui.component;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.model.DirFileModel;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.ui.comparetor.CompareFactory;
import com.obtatec.dataghost.data.ui.comparetor.ICompare;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.util.LogUtil;

public class DirectoryFragment extends BaseFragment {
	
	private ItemsDirectoryAdapter adapter;
	
	/**
	 * Defaults to IMAGE. Call setmDataType before onCreateView, because the adapter and the
	 * comparator are both chosen from this value there.
	 */
	private DataType mDataType = DataType.IMAGE;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.items_directory_fragment, null);
		ListView dirListView = (ListView)rootView.findViewById(R.id.show_data_listview);
		adapter = new ItemsDirectoryAdapter(getActivity(), mDataType);
		// Sorting runs before the adapter is attached to the ListView, so the list first appears
		// already sorted.
		setAdapterNeed();
		dirListView.setAdapter(adapter);
		return rootView;
	}
	
	private void setAdapterNeed() {
		// If no comparator exists for the data type, the adapter keeps its own order.
		ICompare compare = CompareFactory.getCompare(getmDataType());
		if (compare != null)
			adapter.sort(compare);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	protected IMessage[] getIMessages() {
		return new IMessage[] { DataMessage.CANCEL, DataMessage.CONFIRM,DataMessage.SELECTED_ALL,
				DataMessage.SELECTED_NONE };
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// DirFileModel is a shared singleton, so this clears state that every user of the model
		// sees.
		DirFileModel.getInstance().clear();
	}

	public DataType getmDataType() {
		return mDataType;
	}

	public void setmDataType(DataType mDataType) {
		this.mDataType = mDataType;
	}
	
	@Override
	public void onMessage(IMessage iMessage, Object data) {
		if (iMessage == DataMessage.CANCEL) {
			LogUtil.i("iMessage == DataMessage.CANCEL");
		} else if (iMessage == DataMessage.CONFIRM) {
			// Confirm stores the adapter's whole selected map in ItemsDataModel under the current
			// data type. Cancel only writes a log entry.
			ItemsDataModel.getInstance().updateSelectedDataMap(getmDataType(), adapter.getmSelectedMap());
		} else if (iMessage == DataMessage.SELECTED_ALL) {
			adapter.selectAll();
			adapter.notifyDataSetChanged();
		} else if (iMessage == DataMessage.SELECTED_NONE) {
			adapter.selectNone();
			adapter.notifyDataSetChanged();
		}
	}
}
