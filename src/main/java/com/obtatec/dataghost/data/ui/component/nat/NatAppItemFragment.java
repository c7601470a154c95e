/*
 * Application list variant of NatItemsFragment. It uses NatAppItemAdapter, restores the saved
 * selection from ItemsDataModel when the view is built, and saves it back there on confirm.
 */
package com.obtatec.dataghost.data.ui.component.nat;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.ui.component.GetAppSizeTask;
import com.obtatec.dataghost.exchange.util.SessionThread;

import java.util.List;

public class NatAppItemFragment extends NatItemsFragment{
	
	@Override
	protected void initAdapter() {
		// Called by NatItemsFragment.onCreateView before addAdapterData, so the fields dirName and
		// mDataType must already be set.
		adapter = new NatAppItemAdapter(getActivity(), dirName, mDataType);
	}

	@Override
	protected void updateModelData() {
		ItemsDataModel.getInstance().updateSelectedDataMap(getmDataType(), getDirName(), getAdapter().getmSelectedList());
	}

	@Override
	protected void addAdapterData() {
		// Runs after initAdapter, so getAdapter here returns the NatAppItemAdapter just created.
		getAdapter().setmSelectedList(ItemsDataModel.getInstance().getSelectedList(getDirName(), getmDataType()));
		getAdapter().sendRefreshUIMessage();
	}
	
	private void startToGetAppSize(){
		final List<IDataInfo> data = getAdapter().getmDataInfoList();
		new SessionThread (){
			@Override
			public void run() {
				// Unlike AppItemFragment, this passes the fixed type APP rather than the
				// fragment's own data type.
				GetAppSizeTask task = new GetAppSizeTask(data, DataType.APP);
				task.execute();
			}
					
		}.start();
	}
}
