/*
 * Shows the items of one directory with their saved selection restored from ItemsDataModel, then
 * starts a background task that works out application sizes. When the user confirms, the selection
 * is written back to ItemsDataModel rather than to DirFileModel.
 */
package com.obtatec.dataghost.data.ui.component;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.exchange.util.SessionThread;

import java.util.List;

public class AppItemFragment extends ItemsFragment{

	@Override
	protected void updateModelData() {
		// Stores the current selection under both the data type and the directory name, so each
		// directory keeps its own selected list.
		ItemsDataModel.getInstance().updateSelectedDataMap(getmDataType(), getDirName(), getAdapter().getmSelectedList());
	}

	@Override
	protected void addAdapterData() {
		// Called from ItemsFragment.onCreateView after the adapter is built and before it is
		// attached, so the restored selection is in place before the list is first drawn.
		getAdapter().setmSelectedList(ItemsDataModel.getInstance().getSelectedList(getDirName(), getmDataType()));
		getAdapter().sendRefreshUIMessage();
		startToGetAppSize();
	}
	
	private void startToGetAppSize(){
		// The list is read here, on the calling thread, and captured as final so the worker thread
		// can use it.
		final List<IDataInfo> data = getAdapter().getmDataInfoList();
		new SessionThread (){
			@Override
			public void run() {
				GetAppSizeTask task = new GetAppSizeTask(data, getmDataType());
				task.execute();
			}	
		}.start();
	}
}
