/*
 * Lists the directories of one data type. Each row shows the directory's last path segment,
 * selected/total counts and a checkbox that selects or clears the whole directory. The adapter
 * keeps no selection of its own: getSelected reads DirFileModel's list for a directory and falls
 * back to ItemsDataModel's saved one. Every change dispatches ITEMS_SELECTED_CHANGE with totals
 * summed over all directories, and tapping a row dispatches ITEMS_DATA_SHOW with the directory
 * path.
 */
package com.obtatec.dataghost.data.ui.component;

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
import com.obtatec.dataghost.data.model.DirFileModel;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.msg.SelectDataMessageInfo;
import com.obtatec.dataghost.data.ui.comparetor.ICompare;
import com.obtatec.dataghost.msg.ExDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一种数据的目录列表：勾选框选中/清空整个目录，点行进入目录（发 ITEMS_DATA_SHOW）。
 * 本次界面的选择记在 DirFileModel，进出目录后仍在；确认时由 getmSelectedMap() 写入 ItemsDataModel。
 */
public class ItemsDirectoryAdapter extends BaseAdapter {
    protected final Activity mActivity;
    protected final DataType mDataType;
    /**
     * This is the list object returned by ItemsDataModel; sort reorders that same object in place.
     */
    protected final List<String> mDirs;

    public ItemsDirectoryAdapter(Activity activity, DataType dataType) {
        this.mActivity = activity;
        this.mDataType = dataType;
        this.mDirs = ItemsDataModel.getInstance().getDirNames(dataType);
    }

    public void sort(ICompare compare) {
        // ICompare is used as the comparator for the directory name strings.
        Collections.sort(mDirs, compare);
        notifyDataSetChanged();
    }

    /** 某目录当前的选择 */
    protected List<Object> getSelected(String dir) {
        List<Object> confirmed = DirFileModel.getInstance().getSelectedList(dir);
        return confirmed != null ? confirmed : ItemsDataModel.getInstance().getSelectedList(dir, mDataType);
    }

    private List<IDataInfo> getItems(String dir) {
        return ItemsDataModel.getInstance().getItems(mDataType, dir);
    }

    public Map<String, List<Object>> getmSelectedMap() {
        // LinkedHashMap keeps entries in the current directory order. Directories with nothing
        // selected are left out, so a choice with nothing selected yields an empty map.
        Map<String, List<Object>> map = new LinkedHashMap<String, List<Object>>();
        for (String dir : mDirs) {
            List<Object> selected = getSelected(dir);
            if (!selected.isEmpty()) {
                map.put(dir, selected);
            }
        }
        return map;
    }

    public void setDirSelected(String dir, boolean selected) {
        // Selecting stores every item ID of the directory. Clearing stores an empty list rather
        // than dropping the entry, so getSelected then returns that empty list instead of falling
        // back to the saved selection.
        List<Object> ids = new ArrayList<Object>();
        if (selected) {
            for (IDataInfo info : getItems(dir)) {
                ids.add(info.getID());
            }
        }
        DirFileModel.getInstance().updateSelectedList(dir, ids);
        sendRefreshUIMessage();
    }

    /**
     * Each setDirSelected call dispatches its own message, so n directories produce n
     * ITEMS_SELECTED_CHANGE messages, and the last one carries the final totals.
     */
    public void selectAll() {
        for (String dir : mDirs) {
            setDirSelected(dir, true);
        }
    }

    public void selectNone() {
        for (String dir : mDirs) {
            setDirSelected(dir, false);
        }
    }

    /** 所有目录合计的已选条数与大小 */
    public void sendRefreshUIMessage() {
        // Only IDs that match a current item are counted; e.g. directories of 3 and 2 items with
        // all 3 of the first selected give count 3 and total 5, so the flag is false. A total of 0
        // also gives false.
        int count = 0;
        int total = 0;
        long size = 0;
        for (String dir : mDirs) {
            List<Object> selected = getSelected(dir);
            for (IDataInfo info : getItems(dir)) {
                total++;
                if (selected.contains(info.getID())) {
                    count++;
                    size += info.getSize();
                }
            }
        }
        ExDispatcher.dispatchMessage(DataMessage.ITEMS_SELECTED_CHANGE, new SelectDataMessageInfo(
                String.valueOf(count), Formatter.formatFileSize(mActivity, size), total > 0 && count == total));
    }

    public int getCount() {
        return mDirs.size();
    }

    public String getItem(int position) {
        return mDirs.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    protected int getRowLayout() {
        return R.layout.items_directory_list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mActivity).inflate(getRowLayout(), parent, false);
        final String dir = getItem(position);
        // The row shows the raw size of the selection list, while sendRefreshUIMessage counts only
        // IDs that match an item.
        int total = getItems(dir).size();
        int selected = getSelected(dir).size();
        ((TextView) view.findViewById(R.id.directory_name_tv)).setText(new File(dir).getName());
        ((TextView) view.findViewById(R.id.count)).setText(selected + "/" + total);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.directory_checkbox);
        // The box is ticked only when every item is selected, so a partly selected directory shows
        // unticked and a click on it selects all.
        checkBox.setChecked(total > 0 && selected == total);
        // The CheckBox has already flipped itself when onClick runs, so isChecked is the new
        // state; notifyDataSetChanged then refreshes the count text.
        checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setDirSelected(dir, checkBox.isChecked());
                notifyDataSetChanged();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A tap elsewhere on the row only sends a message, and whoever listens for it
                // opens the directory.
                ExDispatcher.dispatchMessage(DataMessage.ITEMS_DATA_SHOW, dir);
            }
        });
        return view;
    }
}
