/*
 * Shows the list that ErDisplayUiModel's getQueryResult returned as rows, each with the module's
 * name resource and its count as text. The list is taken once, in the constructor, and every
 * getCount and getView call reads that same list object. Subclasses choose only the row layout.
 */
package com.obtatec.dataghost.eraser.ui.view;

import java.util.List;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.eraser.business.core.type.ErModuleTpye;
import com.obtatec.dataghost.eraser.ui.uiModel.ErDisplayUiModel;

/**
 * One row per scanned module with the number of its items, as the last scan found them.
 */
public class PubErQueryListviewAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	private final List<Pair<ErModuleTpye, Integer>> mItems;
	private final int mRowLayout;

	public PubErQueryListviewAdapter(Context context) {
		this(context, R.layout.pub_eraser_query_listview_item);
	}

	protected PubErQueryListviewAdapter(Context context, int rowLayout) {
		mInflater = LayoutInflater.from(context);
		// Fetched only here. A later getQueryResult that returns a different list object is not
		// seen until a new adapter is built.
		mItems = ErDisplayUiModel.getInstance().getQueryResult();
		mRowLayout = rowLayout;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds the prompt and count TextViews, so only their texts are
		// reset. Passing false builds layout params from the parent without attaching the row,
		// because the ListView attaches rows itself.
		if (convertView == null) {
			convertView = mInflater.inflate(mRowLayout, parent, false);
		}
		Pair<ErModuleTpye, Integer> item = mItems.get(position);
		((TextView) convertView.findViewById(R.id.prompt)).setText(item.first.getNameId());
		((TextView) convertView.findViewById(R.id.count)).setText(String.valueOf(item.second));
		return convertView;
	}
}
