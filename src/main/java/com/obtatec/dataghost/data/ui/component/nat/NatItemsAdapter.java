/*
 * ItemsAdapter with the Nat row layout and no row or checkbox listeners. bindClick is empty, so
 * clicks must be handled by whoever owns the list. isClickablePosition lets that owner reject
 * positions outside 0..getCount()-1, such as -1 or getCount().
 */
package com.obtatec.dataghost.data.ui.component.nat;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.ui.component.ItemsAdapter;

/**
 * Nat 条目列表：行点击由 NatItemsFragment 处理（按勾选框的 tag 切换），行本身不设监听。
 */
public class NatItemsAdapter extends ItemsAdapter {

    public NatItemsAdapter(Activity activity, String dirName, DataType dataType) {
        super(activity, dirName, dataType);
    }

    public boolean isClickablePosition(int position) {
        return position >= 0 && position < getCount();
    }

    @Override
    protected int getRowLayout() {
        return R.layout.nat_items_show_list;
    }

    /**
     * getView still sets the checkbox tag and checked state, but no listener is attached.
     */
    @Override
    protected void bindClick(View view, CheckBox checkBox, IDataInfo info) {
    }
}
