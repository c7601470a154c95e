/*
 * NatItemsAdapter for app lists that only swaps in the common Nat row layout. It keeps the
 * inherited icon binding and the empty click handling.
 */
package com.obtatec.dataghost.data.ui.component.nat;

import android.app.Activity;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;

/**
 * Nat 应用列表：图标、名称、大小（大小算好后由 LOAD_SIZE_COMPELETED 刷新）。
 */
public class NatAppItemAdapter extends NatItemsAdapter {

    public NatAppItemAdapter(Activity activity, String dirName, DataType dataType) {
        super(activity, dirName, dataType);
    }

    /**
     * The layout must contain items_checkbox, items_name_tv and items_size_tv, which getView and
     * bindRow look up.
     */
    @Override
    protected int getRowLayout() {
        return R.layout.nat_items_show_list_common;
    }
}
