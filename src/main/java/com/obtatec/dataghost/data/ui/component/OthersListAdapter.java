/*
 * Offers five whole-category choices (contacts, SMS, call log, calendar and Wi-Fi) as rows with a
 * checkbox and a record count. The flags and counts are filled in the constructor from the saved
 * selection and from each type's DAO. Checkbox clicks update a flag and dispatch SELECTED_ALL or
 * SELECTED_NONE when all or none are ticked. Nothing reaches the model until persistToModel turns
 * each flag into a full or empty ID list and dispatches REFRESH_SIZE_AND_TIME.
 */
package com.obtatec.dataghost.data.ui.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DaoFactory;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.systemdata.SystemDataDao;
import com.obtatec.dataghost.msg.ExDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * “其它”数据：联系人、短信、通话记录、日程、Wi-Fi，各一行勾选；确认时整种写入选择。
 */
public class OthersListAdapter extends BaseAdapter {
    public static final DataType[] OTHER_TYPES = { DataType.CONTACT, DataType.SMS, DataType.CALL,
            DataType.CALENDAR, DataType.WIFI };

    /**
     * Both arrays run parallel to OTHER_TYPES: index i always refers to OTHER_TYPES[i].
     */
    protected final boolean[] mChecked = new boolean[OTHER_TYPES.length];
    protected final int[] mCounts = new int[OTHER_TYPES.length];

    public OthersListAdapter() {
        for (int i = 0; i < OTHER_TYPES.length; i++) {
            // A type starts ticked if any of its records is saved as selected, even when only some
            // are.
            mChecked[i] = ItemsDataModel.getInstance().getSelectedCount(OTHER_TYPES[i]) > 0;
            SystemDataDao dao = DaoFactory.getSystemDataDao(OTHER_TYPES[i]);
            // A type with no DAO shows 0 records.
            mCounts[i] = dao == null ? 0 : dao.getCountByCondition(null);
        }
    }

    /**
     * Any type not listed here, WIFI included, gets the Wi-Fi label.
     */
    public static int getNameRes(DataType type) {
        switch (type) {
        case CONTACT:
            return R.string.contact;
        case SMS:
            return R.string.data_sms;
        case CALL:
            return R.string.call;
        case CALENDAR:
            return R.string.calendar;
        default:
            return R.string.data_wifi;
        }
    }

    /**
     * It redraws but dispatches no message itself.
     */
    public void setAllStatus(boolean checked) {
        for (int i = 0; i < mChecked.length; i++) {
            mChecked[i] = checked;
        }
        notifyDataSetChanged();
    }

    /**
     * No redraw is needed, because the checkbox that called this already shows the new state.
     */
    public void setItemSelected(boolean checked, int position) {
        mChecked[position] = checked;
    }

    /** 全部勾上时发 SELECTED_ALL，全部没勾时发 SELECTED_NONE，其余不发 */
    public void changeAllCbStatusIfNeed() {
        // With five types, 5 ticked sends SELECTED_ALL, 0 sends SELECTED_NONE, and 1 to 4 send
        // nothing.
        int checked = 0;
        for (boolean c : mChecked) {
            checked += c ? 1 : 0;
        }
        if (checked == mChecked.length) {
            ExDispatcher.dispatchMessage(DataMessage.SELECTED_ALL, null);
        } else if (checked == 0) {
            ExDispatcher.dispatchMessage(DataMessage.SELECTED_NONE, null);
        }
    }

    /** 勾上的种类选中全部记录，没勾的清空 */
    public void persistToModel() {
        // Each ticked type gets every ID from a DAO query. Unticked types, and types without a
        // DAO, are written as an empty list, which clears any earlier selection for them.
        for (int i = 0; i < OTHER_TYPES.length; i++) {
            List<Object> ids = new ArrayList<Object>();
            SystemDataDao dao = DaoFactory.getSystemDataDao(OTHER_TYPES[i]);
            if (mChecked[i] && dao != null) {
                for (IDataInfo info : dao.query(null)) {
                    ids.add(info.getID());
                }
            }
            ItemsDataModel.getInstance().updateSelectedDataMap(OTHER_TYPES[i], ids);
        }
        ExDispatcher.dispatchMessage(DataMessage.REFRESH_SIZE_AND_TIME, null);
    }

    public int getCount() {
        return OTHER_TYPES.length;
    }

    public DataType getItem(int position) {
        return OTHER_TYPES[position];
    }

    public long getItemId(int position) {
        return position;
    }

    protected int getRowLayout() {
        return R.layout.items_show_list;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // The parent's context is used because this adapter holds no activity.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(getRowLayout(), parent, false);
        ((TextView) view.findViewById(R.id.items_name_tv)).setText(getNameRes(OTHER_TYPES[position]));
        ((TextView) view.findViewById(R.id.items_size_tv)).setText(String.valueOf(mCounts[position]));
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.items_checkbox);
        checkBox.setChecked(mChecked[position]);
        bindClick(view, checkBox, position);
        return view;
    }

    protected void bindClick(View view, final CheckBox checkBox, final int position) {
        // Only the checkbox gets a listener; the row itself does not react to taps.
        checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setItemSelected(checkBox.isChecked(), position);
                changeAllCbStatusIfNeed();
            }
        });
    }
}
