/*
 * Shows a directory's items in a GridView instead of the inherited ListView. Its own
 * ImageItemAdapter is returned from getAdapter, so the message handling inherited from
 * ItemsFragment acts on the grid's adapter.
 */
package com.obtatec.dataghost.data.ui.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.obtatec.dataghost.R;

public class ImageItemFragment extends ItemsFragment{
	
	private ImageItemAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.image_item_fragment, null);
		GridView imageGridView = (GridView)rootView.findViewById(R.id.show_data_gridview);
		// The directory name and data type must already be set, because the adapter is built from
		// them here.
		adapter = new ImageItemAdapter(getActivity(), getDirName(), getmDataType());
		imageGridView.setAdapter(adapter);
		return rootView;
	}
	
	
	@Override
	public ItemsAdapter getAdapter() {
		return adapter;
	}

}
