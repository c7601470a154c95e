/*
 * Draws the selection screen's fixed grid of eight cells: seven single types plus a null cell that
 * stands for the other types listed in OthersListAdapter.OTHER_TYPES. Totals come from counts
 * pushed in through setCategoryCount. Selected counts are read live from ItemsDataModel, so a
 * redraw shows the current selection. Tapping a cell's mark selects or clears the whole type
 * through selectWhole and dispatches REFRESH_SIZE_AND_TIME. Tapping the cell opens the matching
 * picker activity with the type name in the intent.
 */
package com.obtatec.dataghost.data.ui.component;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DaoFactory;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.systemdata.SystemDataDao;
import com.obtatec.dataghost.data.ui.AppShowActivity;
import com.obtatec.dataghost.data.ui.FileTypeShowActivity;
import com.obtatec.dataghost.data.ui.ImageShowActivity;
import com.obtatec.dataghost.data.ui.OtherDataShowActivity;
import com.obtatec.dataghost.data.ui.OwnAppShowActivity;
import com.obtatec.dataghost.msg.ExDispatcher;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 选择界面的种类网格：每格显示种类、已选/总数；点勾号整种选中或清空，点格子进该种类的选择界面
 * （图片、应用、自有应用、其它，视频、音乐、文档、铃声共用按目录选文件的界面）。
 */
public class DataPickerAdapter extends BaseAdapter {
    /** null 格为“其它”（联系人、短信、通话记录、日程、Wi-Fi） */
    protected static final DataType[] CELLS = { DataType.IMAGE, DataType.VIDEO, DataType.MUSIC, DataType.DOC,
            DataType.RINGTONE, DataType.APP, DataType.OWNAPP, null };
    protected static final DataType[] DEFAULT_TYPES = { DataType.CONTACT, DataType.SMS, DataType.CALL,
            DataType.CALENDAR };

    protected final Activity mActivity;
    /**
     * Holds per-type totals, merged by setCategoryCount; a type never reported counts as 0.
     */
    protected final Map<DataType, Integer> mCounts = new EnumMap<DataType, Integer>(DataType.class);

    public DataPickerAdapter(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Merges the new counts, so types missing from the map keep their earlier totals; a null map
     * only redraws.
     */
    public void setCategoryCount(Map<DataType, Integer> counts) {
        if (counts != null) {
            mCounts.putAll(counts);
        }
        notifyDataSetChanged();
    }

    protected int getTotal(DataType cell) {
        // The others cell adds up each of its types. For example, 120 contacts and 300 messages
        // give a total of 420.
        if (cell == null) {
            int sum = 0;
            for (DataType type : OthersListAdapter.OTHER_TYPES) {
                sum += getTotal(type);
            }
            return sum;
        }
        Integer count = mCounts.get(cell);
        return count == null ? 0 : count;
    }

    protected int getSelected(DataType cell) {
        if (cell == null) {
            int sum = 0;
            for (DataType type : OthersListAdapter.OTHER_TYPES) {
                sum += getSelected(type);
            }
            return sum;
        }
        // Read from ItemsDataModel on each call, so the count follows selections made on other
        // screens.
        return ItemsDataModel.getInstance().getSelectedCount(cell);
    }

    /** 整种选中或清空；系统数据选中 DAO 的全部记录 */
    public static void selectWhole(DataType type, boolean selected) {
        // When clearing, ids stays empty, and the update below removes every selected item of the
        // type.
        List<Object> ids = new ArrayList<Object>();
        if (selected && type.isSystemData()) {
            SystemDataDao dao = DaoFactory.getSystemDataDao(type);
            if (dao != null) {
                // A null condition is passed to the DAO, and every record it returns is selected.
                for (IDataInfo info : dao.query(null)) {
                    ids.add(info.getID());
                }
            }
        } else if (selected) {
            ItemsDataModel model = ItemsDataModel.getInstance();
            // For file and app types, only items already loaded into ItemsDataModel, across all
            // their directories, can be selected here.
            for (String dir : model.getDirNames(type)) {
                for (IDataInfo info : model.getItems(type, dir)) {
                    ids.add(info.getID());
                }
            }
        }
        ItemsDataModel.getInstance().updateSelectedDataMap(type, ids);
    }

    protected void toggleCell(DataType cell) {
        // Selects everything only when nothing is selected; any partial selection is cleared
        // instead. For example, 3/10 goes to 0/10, and 0/10 selects the whole type.
        boolean select = getSelected(cell) == 0;
        if (cell == null) {
            for (DataType type : OthersListAdapter.OTHER_TYPES) {
                selectWhole(type, select);
            }
        } else {
            selectWhole(cell, select);
        }
        notifyDataSetChanged();
        // Other screens listen for this message to recompute the selected size and time after a
        // whole-type change.
        ExDispatcher.dispatchMessage(DataMessage.REFRESH_SIZE_AND_TIME, null);
    }

    protected Class<?> getTargetActivity(DataType cell) {
        if (cell == null) {
            return OtherDataShowActivity.class;
        }
        switch (cell) {
        case IMAGE:
            return ImageShowActivity.class;
        case APP:
            return AppShowActivity.class;
        case OWNAPP:
            return OwnAppShowActivity.class;
        default:
            // VIDEO, MUSIC, DOC and RINGTONE share the directory picker, which reads the type from
            // the intent extra.
            return FileTypeShowActivity.class;
        }
    }

    /**
     * Also used by FileTypeShowActivity to build its title.
     */
    public static int getNameRes(DataType cell) {
        if (cell == null) {
            return R.string.select_others;
        }
        switch (cell) {
        case IMAGE:
            return R.string.photo;
        case VIDEO:
            return R.string.data_video;
        case MUSIC:
            return R.string.data_music;
        case DOC:
            return R.string.doc;
        case RINGTONE:
            return R.string.call_ringtone;
        case APP:
            return R.string.app;
        case OWNAPP:
            return R.string.data_ownapp;
        default:
            // Types outside the grid, such as the individual other types, take their names from
            // OthersListAdapter.
            return OthersListAdapter.getNameRes(cell);
        }
    }

    public int getCount() {
        // The grid always has eight cells, whatever the counts.
        return CELLS.length;
    }

    public DataType getItem(int position) {
        return CELLS[position];
    }

    public long getItemId(int position) {
        return position;
    }

    protected int getCellLayout() {
        return R.layout.main_data_select_item;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mActivity).inflate(getCellLayout(), parent, false);
        final DataType cell = getItem(position);
        int selected = getSelected(cell);
        ((TextView) view.findViewById(R.id.data_type_tv)).setText(getNameRes(cell));
        ((TextView) view.findViewById(R.id.data_count_tv)).setText(selected + "/" + getTotal(cell));
        ImageView mark = (ImageView) view.findViewById(R.id.data_type_select_img);
        // The mark shows as checked when any item of the cell is selected, not only when all of
        // them are.
        mark.setSelected(selected > 0);
        mark.setImageResource(selected > 0 ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
        mark.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleCell(cell);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, getTargetActivity(cell));
                // FileTypeShowActivity parses this name with valueOf. The others cell sends null,
                // but it opens OtherDataShowActivity, which is not that parser.
                intent.putExtra(FileTypeShowActivity.EXTRA_DATA_TYPE, cell == null ? null : cell.name());
                mActivity.startActivity(intent);
            }
        });
        return view;
    }
}
