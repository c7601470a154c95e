/*
 * Backs the about screen's plain list with a fixed, insertion-ordered map from row index to string
 * resource, so row text is looked up by position. Every bind also reads a global
 * shared-preferences flag to show or hide a notification dot on the first row.
 */
package com.obtatec.dataghost.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.env.DataGhostApp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 关于界面的列表：行号 -> 文字资源（0 已接收数据，1 分享本应用，2 常见问题，3 检查升级）。
 * 第 0 行在有新接收的应用时显示提示点
 */
public class AboutListAdapter extends BaseAdapter {
	private final Context mContext;
	/**
	 * Keys double as positions, so they must run 0 to size-1 without gaps for getCount, getItem
	 * and getView to agree.
	 */
	private final Map<Integer, Integer> mContentMap = new LinkedHashMap<Integer, Integer>();

	public AboutListAdapter(Context context) {
		mContext = context;
		mContentMap.put(0, R.string.received_app);
		mContentMap.put(1, R.string.install_ami_exchange);
		mContentMap.put(2, R.string.question);
		mContentMap.put(3, R.string.upgrade_btn_check_upgrade);
	}

	public Map<Integer, Integer> getContentMap() {
		return mContentMap;
	}

	@Override
	public int getCount() {
		return mContentMap.size();
	}

	@Override
	public Object getItem(int position) {
		return mContentMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.about_list, parent, false);
		}
		((TextView) convertView.findViewById(R.id.about_content_tv)).setText(mContentMap.get(position));
		// Only row 0 can show the dot, and the flag counts as false when the preference is absent.
		// Visibility is set on every bind, GONE included, because a recycled view may still carry
		// the dot from row 0.
		boolean newReceived = position == 0
				&& DataGhostApp.getGlobalSp().getBoolean("new_received_app_exist", false);
		convertView.findViewById(R.id.notify_iv).setVisibility(newReceived ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
