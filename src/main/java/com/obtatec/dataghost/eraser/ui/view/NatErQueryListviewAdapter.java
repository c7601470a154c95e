package com.obtatec.dataghost.eraser.ui.view;

import android.content.Context;

import com.obtatec.dataghost.R;

/**
 * One row per scanned module with the number of its items, as the last scan found them.
 */
public class NatErQueryListviewAdapter extends PubErQueryListviewAdapter {

	public NatErQueryListviewAdapter(Context context) {
		super(context, R.layout.nat_eraser_query_listview_item);
	}
}
