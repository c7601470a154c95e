/*
 * List adapter for the items of one directory of one data type, where the selection is a list of
 * item IDs. The constructor reads the items from ItemsDataModel. It takes the starting selection
 * from DirFileModel's list for the directory when one exists, and otherwise from the saved list in
 * ItemsDataModel. toggle, selectAll and selectNone change the selection; sendRefreshUIMessage then
 * recomputes count, total size and the all-selected flag and dispatches ITEMS_SELECTED_CHANGE.
 * getView sets each checkbox from the selection and hands row text and clicks to the overridable
 * bindRow and bindClick.
 */
package com.obtatec.dataghost.data.ui.component;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.AppDataInfo;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.model.DirFileModel;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.msg.SelectDataMessageInfo;
import com.obtatec.dataghost.msg.ExDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个目录下的条目列表，勾选的是条目的 ID；初始选择取本次界面里确认过的（DirFileModel），否则取已保存的。
 * 选择一变就发 ITEMS_SELECTED_CHANGE。
 */
public class ItemsAdapter extends BaseAdapter {
    protected final Activity mActivity;
    protected final String mDirName;
    protected final DataType mDataType;
    protected List<IDataInfo> mDataInfoList;
    /**
     * Holds IDs, not IDataInfo objects, so membership is always tested with info.getID(). After
     * construction this is whatever list object a model returned, and toggle edits that object in
     * place. selectAll, selectNone and setmSelectedList replace it with a new ArrayList.
     */
    protected List<Object> mSelectedList;

    public ItemsAdapter(Activity activity, String dirName, DataType dataType) {
        this.mActivity = activity;
        this.mDirName = dirName;
        this.mDataType = dataType;
        this.mDataInfoList = ItemsDataModel.getInstance().getItems(dataType, dirName);
        // A non-null list from DirFileModel is this screen's choice for the directory, and it
        // takes precedence over the saved selection.
        List<Object> confirmed = DirFileModel.getInstance().getSelectedList(dirName);
        this.mSelectedList = confirmed != null ? confirmed
                : ItemsDataModel.getInstance().getSelectedList(dirName, dataType);
    }

    public List<IDataInfo> getmDataInfoList() {
        return mDataInfoList;
    }

    public List<Object> getmSelectedList() {
        return mSelectedList;
    }

    public void setmSelectedList(List<Object> selectedList) {
        // The argument is copied, so later changes the caller makes to its list do not reach this
        // adapter.
        this.mSelectedList = new ArrayList<Object>(selectedList);
    }

    public void selectAll() {
        // A new list is built rather than clearing the current one, so the previous list object is
        // left as it was.
        mSelectedList = new ArrayList<Object>();
        for (IDataInfo info : mDataInfoList) {
            mSelectedList.add(info.getID());
        }
        sendRefreshUIMessage();
    }

    public void selectNone() {
        mSelectedList = new ArrayList<Object>();
        sendRefreshUIMessage();
    }

    /** 勾选或取消一项 */
    public void toggle(IDataInfo info) {
        // Matching uses equals on the ID, and remove(Object) drops only the first equal entry.
        if (mSelectedList.contains(info.getID())) {
            mSelectedList.remove(info.getID());
        } else {
            mSelectedList.add(info.getID());
        }
        // The redraw updates the checkboxes in the list, and the message updates the summary
        // outside it.
        notifyDataSetChanged();
        sendRefreshUIMessage();
    }

    public boolean isSelectedAll() {
        // An empty list never counts as all selected, so there is nothing to tick when no items
        // exist.
        return !mDataInfoList.isEmpty() && getSelectedCount() == mDataInfoList.size();
    }

    /**
     * Only IDs that match a current item are counted, so leftover IDs are ignored; e.g. items A,
     * B, C with selection {B, X} give 1.
     */
    private int getSelectedCount() {
        int count = 0;
        for (IDataInfo info : mDataInfoList) {
            if (mSelectedList.contains(info.getID())) {
                count++;
            }
        }
        return count;
    }

    /** 已选条数与大小 */
    public void sendRefreshUIMessage() {
        // Sizes of matching items are summed in a long; e.g. selected items of 1,048,576 and
        // 524,288 bytes give 1,572,864.
        long size = 0;
        for (IDataInfo info : mDataInfoList) {
            if (mSelectedList.contains(info.getID())) {
                size += info.getSize();
            }
        }
        // The count is sent as a string, the size is already formatted for the activity's locale,
        // and the last argument is the all-selected flag.
        ExDispatcher.dispatchMessage(DataMessage.ITEMS_SELECTED_CHANGE, new SelectDataMessageInfo(
                String.valueOf(getSelectedCount()), Formatter.formatFileSize(mActivity, size), isSelectedAll()));
    }

    public int getCount() {
        return mDataInfoList.size();
    }

    public IDataInfo getItem(int position) {
        return mDataInfoList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    protected int getRowLayout() {
        return R.layout.items_show_list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and every view in it is rebound below, so nothing from the
        // previous item remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mActivity).inflate(getRowLayout(), parent, false);
        final IDataInfo info = getItem(position);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.items_checkbox);
        checkBox.setTag(info);
        checkBox.setChecked(mSelectedList.contains(info.getID()));
        bindRow(view, info);
        bindClick(view, checkBox, info);
        return view;
    }

    /** 行点击或勾选框点击都切换该项 */
    protected void bindClick(View view, CheckBox checkBox, final IDataInfo info) {
        // One listener serves both the row and the checkbox, so either click toggles the same
        // item. The checkbox's own checked state is not read; the redraw that toggle triggers sets
        // it from the selection.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                toggle(info);
            }
        };
        view.setOnClickListener(listener);
        checkBox.setOnClickListener(listener);
    }

    protected void bindRow(View view, IDataInfo info) {
        ((TextView) view.findViewById(R.id.items_name_tv)).setText(info.getName());
        ((TextView) view.findViewById(R.id.items_size_tv)).setText(Formatter.formatFileSize(mActivity, info.getSize()));
        ImageView icon = (ImageView) view.findViewById(R.id.items_icon_imageview);
        // Only app items get a real icon, found by treating the ID as a package name. A package
        // that isn't found gets the default app icon, other types get a generic icon, and layouts
        // without the icon view are skipped.
        if (icon != null && info instanceof AppDataInfo) {
            try {
                icon.setImageDrawable(mActivity.getPackageManager().getApplicationIcon((String) info.getID()));
            } catch (Exception e) {
                icon.setImageResource(android.R.drawable.sym_def_app_icon);
            }
        } else if (icon != null) {
            icon.setImageResource(android.R.drawable.ic_menu_agenda);
        }
    }
}
