/*
 * Lists the private-data categories that have at least one entry. Each row shows the name, the
 * count and, for non-record types, a total byte size summed from ItemsDataModel. Rows are rebuilt
 * on every call from the EnumMap of counts, so positions follow enum order and shift when counts
 * change. setCategoryCount replaces the counts, overwrites the private app types with
 * ItemsDataManager's counts, and redraws. The selection is a list of whole types, changed by
 * setItemSelected or setAllStatus and read with getSelectedDataTypes.
 */
package com.obtatec.dataghost.data.ui.component.nat;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.RecordDataInfo;
import com.obtatec.dataghost.data.mgr.ItemsDataManager;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.privatedata.model.PrivateDataUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 私密数据列表：有数据的每种一行（条数，文件与应用另有大小），行的条目 ID 为种类名，勾选即整种选中。
 */
public class NatPrivateDataAdapter extends BaseAdapter {
    private final Activity mActivity;
    /**
     * An EnumMap, so getTypes lists types in DataType declaration order.
     */
    private final Map<DataType, Integer> mCounts = new EnumMap<DataType, Integer>(DataType.class);
    /**
     * Holds whole types, not item IDs, and is not pruned when setCategoryCount changes which types
     * are shown.
     */
    private final List<DataType> mSelected = new ArrayList<DataType>();

    public NatPrivateDataAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public void setCategoryCount(Map<DataType, Integer> counts) {
        mCounts.clear();
        mCounts.putAll(counts);
        // Any private app counts passed in are replaced here by the values from ItemsDataManager.
        freshPrivateOwnAppData();
    }

    private List<DataType> getTypes() {
        List<DataType> types = new ArrayList<DataType>();
        for (Map.Entry<DataType, Integer> entry : mCounts.entrySet()) {
            // E.g. counts of 4 SMS, 0 images and 2 apps give two rows, SMS and app, in DataType
            // declaration order.
            if (entry.getValue() > 0) {
                types.add(entry.getKey());
            }
        }
        return types;
    }

    public void setAllStatus(boolean checked) {
        mSelected.clear();
        if (checked) {
            mSelected.addAll(getTypes());
        }
        notifyDataSetChanged();
    }

    public void setItemSelected(boolean checked, int position) {
        DataType type = getTypes().get(position);
        // Removing first keeps each type in the list at most once, even when it is ticked twice.
        mSelected.remove(type);
        if (checked) {
            mSelected.add(type);
        }
    }

    public IDataInfo getDataItem(int position) {
        DataType type = getTypes().get(position);
        // Builds a new info on each call whose getID returns the type's string instead of a record
        // ID.
        return new RecordDataInfo(type, 0, type.toString()) {
            @Override
            public Object getID() {
                return getType().toString();
            }
        };
    }

    public boolean isAllItemChecked() {
        // An empty set of shown types never counts as all checked; extra types in the selection do
        // not affect the result.
        return !getTypes().isEmpty() && mSelected.containsAll(getTypes());
    }

    public boolean isAllItemUnChecked() {
        return mSelected.isEmpty();
    }

    public List<DataType> getSelectedDataTypes() {
        // Returns a copy, so callers cannot change the adapter's selection.
        return new ArrayList<DataType>(mSelected);
    }

    /** 私密条目读完后重画；私密应用按已读入的个数计 */
    public void freshPrivateOwnAppData() {
        for (DataType type : PrivateDataUtils.PRIVATE_APP_TYPES) {
            // These counts come from the items ItemsDataManager has already loaded, so they can
            // grow when this is called again after loading finishes.
            mCounts.put(type, ItemsDataManager.getItemsCount(type));
        }
        notifyDataSetChanged();
    }

    public long getSelectedPrivateOwnAppSize() {
        return ItemsDataModel.getInstance().getSelectedSize(DataType.PRIVATE_OWNAPP);
    }

    public int getCount() {
        return getTypes().size();
    }

    public DataType getItem(int position) {
        return getTypes().get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Any type not listed gets the generic private-data label.
     */
    private static int getNameRes(DataType type) {
        switch (type) {
        case PRIVATE_CONTACT:
            return R.string.contact;
        case PRIVATE_SMS:
            return R.string.data_sms;
        case PRIVATE_CALL:
            return R.string.call;
        case PRIVATE_IMAGE:
            return R.string.photo;
        case PRIVATE_APP:
            return R.string.app;
        case PRIVATE_OWNAPP:
            return R.string.data_ownapp;
        default:
            return R.string.private_data;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mActivity).inflate(R.layout.nat_private_data_item, parent, false);
        DataType type = getItem(position);
        ((TextView) view.findViewById(R.id.private_name_tv)).setText(getNameRes(type));
        // Sums item sizes across all directories of the type on every bind; e.g. directories of
        // 1,000 and 2,500 bytes give 3,500.
        long size = 0;
        ItemsDataModel model = ItemsDataModel.getInstance();
        for (String dir : model.getDirNames(type)) {
            for (IDataInfo info : model.getItems(type, dir)) {
                size += info.getSize();
            }
        }
        // 私密记录按条数计，不显示大小
        ((TextView) view.findViewById(R.id.private_item_size_tv)).setText(type.isSystemData() ? String.valueOf(mCounts.get(type))
                : mCounts.get(type) + "  " + Formatter.formatFileSize(mActivity, size));
        ((CheckBox) view.findViewById(R.id.private_items_checkbox)).setChecked(mSelected.contains(type));
        return view;
    }
}
