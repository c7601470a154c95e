/*
 * List adapter over a snapshot of the scanned hosts. updateScanning copies the client model's scan
 * list, and the count, the items and the rows all read that copy until the next call. Names come
 * from FindPhonesGalleryAdapter.getHostName, and subclasses supply the row layout and the text
 * colour.
 */
package com.obtatec.dataghost.exchange.ui.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.sdk.vo.connect.AmiHostInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * “找到的旧手机”对话框的列表
 */
public class FindPhonesListAdapter extends BaseAdapter {
    private final int layoutId;
    private final int textColor;
    /**
     * Empty until updateScanning runs, so at first the list shows no rows.
     */
    private List<AmiHostInfo> hostInfos = new ArrayList<AmiHostInfo>();

    public FindPhonesListAdapter() {
        this(R.layout.ex_find_phones_list_item, 0);
    }

    protected FindPhonesListAdapter(int layoutId, int textColor) {
        this.layoutId = layoutId;
        this.textColor = textColor;
    }

    /** 取客户端模型里最新的扫描结果 */
    public void updateScanning() {
        // Works on a copy, so later changes to the model's list do not change what the adapter
        // reports until the next update.
        hostInfos = new ArrayList<AmiHostInfo>(ModelManager.getClientConnectModel().getScanHostInfoList());
    }

    public AmiHostInfo getHostInfo(int position) {
        // An out-of-range position gives null, which shows as an empty name.
        return position >= 0 && position < hostInfos.size() ? hostInfos.get(position) : null;
    }

    @Override
    public int getCount() {
        return hostInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return getHostInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(FindPhonesGalleryAdapter.getHostName(getHostInfo(position)));
        // Zero keeps the colour from the layout.
        if (textColor != 0) {
            name.setTextColor(textColor);
        }
        return convertView;
    }
}
