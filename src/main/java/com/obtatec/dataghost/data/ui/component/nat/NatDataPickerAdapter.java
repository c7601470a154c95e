/*
 * DataPickerAdapter for the Nat category grid that maps each cell to its Nat screen and adds bulk
 * choices. The default choice selects whole DEFAULT_TYPES categories that have data, and
 * select-all covers every type in GetItemsDataCountTask.PICKER_TYPES. isAllItemChecked reports
 * whether every type with data is fully selected. All bulk writes go through the inherited
 * selectWhole.
 */
package com.obtatec.dataghost.data.ui.component.nat;

import android.app.Activity;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.ui.component.DataPickerAdapter;
import com.obtatec.dataghost.data.ui.component.GetItemsDataCountTask;
import com.obtatec.dataghost.data.ui.nat.NatAppShowActivity;
import com.obtatec.dataghost.data.ui.nat.NatFileTypeShowActivity;
import com.obtatec.dataghost.data.ui.nat.NatImageShowActivity;
import com.obtatec.dataghost.data.ui.nat.NatOtherDataShowActivity;
import com.obtatec.dataghost.data.ui.nat.NatOwnAppShowActivity;

/**
 * Nat 种类网格：另有默认选择（联系人、短信、通话记录、日程）与全选。
 */
public class NatDataPickerAdapter extends DataPickerAdapter {
    public NatDataPickerAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected int getCellLayout() {
        return R.layout.nat_main_data_select_item;
    }

    @Override
    protected Class<?> getTargetActivity(DataType cell) {
        // A null cell opens the other-data screen.
        if (cell == null) {
            return NatOtherDataShowActivity.class;
        }
        switch (cell) {
        case IMAGE:
            return NatImageShowActivity.class;
        case APP:
            return NatAppShowActivity.class;
        case OWNAPP:
            return NatOwnAppShowActivity.class;
        // Every other type opens the file-type screen, which reads the type from the intent.
        default:
            return NatFileTypeShowActivity.class;
        }
    }

    public void selecteDefaultData() {
        for (DataType type : DEFAULT_TYPES) {
            // Types with no data are skipped, so an empty category is never marked selected.
            if (getTotal(type) > 0) {
                selectWhole(type, true);
            }
        }
        notifyDataSetChanged();
    }

    public void cancelDefaultData() {
        for (DataType type : DEFAULT_TYPES) {
            // Clearing does no emptiness check and does not redraw here.
            selectWhole(type, false);
        }
    }

    /** 全选时整种选中每一种（在后台线程调用），取消时清空 */
    public void setSelecteAllData(boolean selected) {
        // There is no notifyDataSetChanged here, because this may run off the UI thread;
        // setAllSelectedStatus does the redraw afterwards.
        for (DataType type : GetItemsDataCountTask.PICKER_TYPES) {
            selectWhole(type, selected);
        }
    }

    /** 全选完成（或取消）后重画各格的勾号 */
    public void setAllSelectedStatus(boolean status) {
        notifyDataSetChanged();
    }

    /** 有数据的种类都已全部选中 */
    public boolean isAllItemChecked() {
        // Types with no data are ignored. E.g. image 10/10, video 0/0, app 3/5 gives false at app.
        // Image 10/10 with every other type at 0 gives true. All types at 0 gives false, because
        // any stays false.
        boolean any = false;
        for (DataType type : GetItemsDataCountTask.PICKER_TYPES) {
            int total = getTotal(type);
            if (total > 0) {
                any = true;
                if (getSelected(type) < total) {
                    return false;
                }
            }
        }
        return any;
    }
}
