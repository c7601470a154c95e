/*
 * Reuses the directory-based file picker for whichever DataType name arrives in the intent extra,
 * and builds its title and prompt texts from string resources.
 */
package com.obtatec.dataghost.data.ui;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.ui.component.DataPickerAdapter;

/**
 * 按目录选择一种文件（视频、音乐、文档、铃声），种类由 intent 的 EXTRA_DATA_TYPE 给出。
 */
public class FileTypeShowActivity extends FileShowActivity {
    public static final String EXTRA_DATA_TYPE = "dataType";

    @Override
    protected DataType getDataType() {
        // valueOf needs the exact constant name, as DataPickerAdapter passes with cell.name(). A
        // missing or unknown extra throws, so every caller must set EXTRA_DATA_TYPE.
        return DataType.valueOf(getIntent().getStringExtra(EXTRA_DATA_TYPE));
    }

    @Override
    protected String getActionBarTitle() {
        // Joins the two strings with no separator, for example "select" followed by the video name
        // resource.
        return getString(R.string.select) + getString(DataPickerAdapter.getNameRes(getDataType()));
    }

    @Override
    protected String getItemsSelecteText() {
        return getString(R.string.please_select_items) + getString(R.string.total_number);
    }
}
