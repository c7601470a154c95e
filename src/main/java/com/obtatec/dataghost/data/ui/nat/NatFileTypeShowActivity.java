/*
 * Nat directory picker for one file type, whose name comes from the intent's EXTRA_DATA_TYPE. The
 * title joins the select string with the type's label from DataPickerAdapter, and the item prompt
 * joins two fixed strings.
 */
package com.obtatec.dataghost.data.ui.nat;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.ui.FileTypeShowActivity;
import com.obtatec.dataghost.data.ui.component.DataPickerAdapter;

/**
 * Nat：按目录选择一种文件（视频、音乐、文档、铃声），种类由 intent 的 EXTRA_DATA_TYPE 给出。
 */
public class NatFileTypeShowActivity extends NatFileShowActivity {

    @Override
    protected DataType getDataType() {
        // valueOf throws NullPointerException if the extra is missing and IllegalArgumentException
        // if it is not a DataType name. The extra is parsed again on each call.
        return DataType.valueOf(getIntent().getStringExtra(FileTypeShowActivity.EXTRA_DATA_TYPE));
    }

    @Override
    protected String getActionBarTitle() {
        // The select text is followed directly by the type's label, with no separator added.
        return getString(R.string.select) + getString(DataPickerAdapter.getNameRes(getDataType()));
    }

    @Override
    protected String getItemsSelecteText() {
        return getString(R.string.please_select_items) + getString(R.string.total_number);
    }
}
