/*
 * Own application list variant of NatItemsFragment. It keeps the default NatItemsAdapter, restores
 * the saved selection from ItemsDataModel when the view is built, and saves it back there on
 * confirm.
 */
package com.obtatec.dataghost.data.ui.component.nat;

import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.ui.component.GetOwnAppSizeTask;
import com.obtatec.dataghost.exchange.util.SessionThread;

import java.util.List;

public class NatOwnAppItemFragment extends NatItemsFragment{
	

	@Override
	protected void updateModelData() {
		// Stores the selection under the data type and the directory name, replacing the
		// DirFileModel save in the parent.
		ItemsDataModel.getInstance().updateSelectedDataMap(getmDataType(), getDirName(), getAdapter().getmSelectedList());
	}

	@Override
	protected void addAdapterData() {
		// Runs inside NatItemsFragment.onCreateView after initAdapter, so the adapter already
		// exists.
		getAdapter().setmSelectedList(ItemsDataModel.getInstance().getSelectedList(getDirName(), getmDataType()));
		getAdapter().sendRefreshUIMessage();
	}
	
	private void startToGetAppSize(){
		// The list is captured on the calling thread and passed to GetOwnAppSizeTask, which takes
		// no data type.
		final List<IDataInfo> data = getAdapter().getmDataInfoList();
		new SessionThread (){
			@Override
			public void run() {
				GetOwnAppSizeTask task = new GetOwnAppSizeTask(data);
				task.execute();
			}
					
		}.start();
	}
}
