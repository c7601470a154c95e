/*
 * OthersListAdapter with the Nat row layout and no checkbox listener. Flags change only when the
 * list's owner calls setItemSelected or setAllStatus.
 */
package com.obtatec.dataghost.data.ui.component.nat;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.ui.component.OthersListAdapter;

/**
 * Nat “其它”数据列表：行点击由界面处理。
 */
public class NatOthersListAdapter extends OthersListAdapter {

    public NatOthersListAdapter(Activity activity) {
        super();
    }

    @Override
    protected int getRowLayout() {
        return R.layout.nat_items_show_list;
    }

    /**
     * Empty, so rows and checkboxes do nothing by themselves when tapped.
     */
    @Override
    protected void bindClick(View view, CheckBox checkBox, int position) {
    }
}
