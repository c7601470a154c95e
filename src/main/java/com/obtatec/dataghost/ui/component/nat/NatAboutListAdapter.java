/*
 * Backs the about list with five fixed rows from a label table. getItem always returns the row's
 * localized label, which callers can use to tell rows apart. getView may show other text on the
 * upgrade row once updateUpgradeContent has supplied it. The first row shows a notification dot
 * when the global flag for newly received apps is set.
 */
package com.obtatec.dataghost.ui.component.nat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.env.DataGhostApp;

/**
 * 关于界面的列表。getItem 返回行的名称（界面按名称分派点击），
 * 升级行显示的文字由 updateUpgradeContent 设定，名称不变
 */
public class NatAboutListAdapter extends BaseAdapter {
    private static final int[] LABELS = {R.string.received_app, R.string.install_ami_exchange,
            R.string.question, R.string.user_feedback, R.string.inspect_update};
    /**
     * Index of inspect_update in LABELS; it must move with that entry if the table is reordered.
     */
    private static final int UPGRADE_ROW = 4;
    private final Context mContext;
    private String mUpgradeContent;

    public NatAboutListAdapter(Context context) {
        mContext = context;
    }

    public void updateUpgradeContent(String content) {
        mUpgradeContent = content;
    }

    @Override
    public int getCount() {
        return LABELS.length;
    }

    @Override
    public Object getItem(int position) {
        return mContext.getString(LABELS[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.nat_about_list, parent, false);
        }
        // While no upgrade text has been set (null), the upgrade row falls back to its label.
        // updateUpgradeContent does not notify the list, so the caller has to refresh it for new
        // text to appear.
        String text = position == UPGRADE_ROW && mUpgradeContent != null ? mUpgradeContent : (String) getItem(position);
        ((TextView) convertView.findViewById(R.id.about_content_tv)).setText(text);
        boolean newReceived = position == 0
                && DataGhostApp.getGlobalSp().getBoolean("new_received_app_exist", false);
        convertView.findViewById(R.id.notify_iv).setVisibility(newReceived ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
