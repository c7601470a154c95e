/*
 * Rows for each received data type, built from a snapshot that the constructor takes from
 * DataPersistenceManager: the type list, a count list read at the same positions, and one receive
 * time shared by every row. getTypeName gives a private variant the same label as its plain type
 * and falls back to DataPickerAdapter for other types. onItemClick maps a type to a system content
 * URI and starts a view intent, or opens the APK manager for app types. Subclasses change the row
 * layout and that activity.
 */
package com.obtatec.dataghost.exchange.ui.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.ui.ApkManagerActivity;
import com.obtatec.dataghost.data.ui.component.DataPickerAdapter;
import com.obtatec.dataghost.exchange.mgr.DataPersistenceManager;
import com.obtatec.dataghost.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收详情：每种收到的数据一行（类型、条数、接收时间），点击打开系统里查看该类数据的应用
 */
public class ReceiveDetailsAdapter extends BaseAdapter {
    private final Context mContext;
    private final boolean isCountShow;
    private final int layoutId;
    private final List<DataType> types;
    /**
     * Indexed by the same position as types, so the two lists must match entry for entry.
     */
    private final ArrayList<Long> counts;
    private final long receiveTime;

    public ReceiveDetailsAdapter(Context context, boolean isCountShow) {
        this(context, isCountShow, R.layout.ex_receive_detail_listview_item);
    }

    protected ReceiveDetailsAdapter(Context context, boolean isCountShow, int layoutId) {
        mContext = context;
        this.isCountShow = isCountShow;
        this.layoutId = layoutId;
        // Read once here; data saved later appears only in a newly built adapter.
        DataPersistenceManager manager = DataPersistenceManager.getInstance();
        types = manager.getReceivedDataTypes();
        counts = manager.getTotalCompleteCount();
        receiveTime = manager.getReceiveTime();
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        }
        DataType type = types.get(position);
        ((TextView) convertView.findViewById(R.id.data_type_tv)).setText(getTypeName(type));
        TextView countTv = (TextView) convertView.findViewById(R.id.data_count_tv);
        countTv.setText(String.valueOf(counts.get(position)));
        // isCountShow hides only the count column; the type and time are still shown.
        countTv.setVisibility(isCountShow ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.receive_time_tv)).setText(
                DateFormat.format("yyyy-MM-dd HH:mm", receiveTime));
        return convertView;
    }

    private String getTypeName(DataType type) {
        switch (type) {
        case CONTACT:
        case PRIVATE_CONTACT:
            return mContext.getString(R.string.contact);
        case SMS:
        case PRIVATE_SMS:
            return mContext.getString(R.string.data_sms);
        case CALL:
        case PRIVATE_CALL:
            return mContext.getString(R.string.call);
        case CALENDAR:
            return mContext.getString(R.string.calendar);
        case IMAGE:
        case PRIVATE_IMAGE:
            return mContext.getString(R.string.photo);
        case PRIVATE_APP:
            return mContext.getString(R.string.app);
        case PRIVATE_OWNAPP:
            return mContext.getString(R.string.data_ownapp);
        default:
            // Any other type takes its label resource from DataPickerAdapter.
            return mContext.getString(DataPickerAdapter.getNameRes(type));
        }
    }

    /** 打开查看该类数据的系统应用；应用打开本系列的安装包管理 */
    public void onItemClick(int position) {
        Uri uri;
        // Only the plain types listed here open anything; private variants and all other types
        // reach default, and the click does nothing.
        switch (types.get(position)) {
        case APP:
        case OWNAPP:
            mContext.startActivity(new Intent(mContext, getApkManagerActivity()));
            return;
        case CONTACT:
            uri = ContactsContract.Contacts.CONTENT_URI;
            break;
        case CALL:
            uri = CallLog.Calls.CONTENT_URI;
            break;
        case CALENDAR:
            uri = CalendarContract.Events.CONTENT_URI;
            break;
        case SMS:
            uri = Uri.parse("content://sms/inbox");
            break;
        case IMAGE:
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            break;
        case VIDEO:
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            break;
        case MUSIC:
        case RINGTONE:
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            break;
        default:
            return;
        }
        // startActivity throws when no app can view the URI; the error is logged and the click has
        // no effect.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the intent start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Subclasses override this to open their own APK manager screen.
     */
    protected Class<?> getApkManagerActivity() {
        return ApkManagerActivity.class;
    }
}
