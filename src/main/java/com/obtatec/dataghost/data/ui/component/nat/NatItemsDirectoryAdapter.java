/*
 * ItemsDirectoryAdapter with the Nat row layout. Selection, counts and navigation messages are
 * inherited unchanged.
 */
package com.obtatec.dataghost.data.ui.component.nat;

import android.app.Activity;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.ui.component.ItemsDirectoryAdapter;

/**
 * Nat 目录列表，行为同公共版。
 */
public class NatItemsDirectoryAdapter extends ItemsDirectoryAdapter {

    public NatItemsDirectoryAdapter(Activity activity, DataType dataType) {
        super(activity, dataType);
    }

    /**
     * The layout must contain directory_name_tv, count and directory_checkbox, which getView looks
     * up.
     */
    @Override
    protected int getRowLayout() {
        return R.layout.nat_items_directory_list;
    }
}
