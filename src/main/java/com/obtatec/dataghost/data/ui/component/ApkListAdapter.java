/*
 * Lists every .apk file found recursively under AmiDataStorage.getReceivePath(). For each one it
 * reads the package name, label and version from the archive and checks whether that package is
 * installed. refresh loads the list on a new thread. It then posts to the main looper, where it
 * swaps in the new list, clears mRefreshing, redraws and dispatches REFRESH_APK_MANAGER_ACTIVITY.
 * Selection state lives in each ApkRecord. In edit mode rows show checkboxes instead of install
 * buttons, and UICallBack.setAllCheckBox keeps the select-all box in step with the records.
 */
package com.obtatec.dataghost.data.ui.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.sdk.AmiDataStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 收到的 apk 列表（接收目录下的 .apk 文件）：显示名称、版本与是否已安装，点安装打开系统安装界面；
 * 编辑模式下可勾选并删除。列表在后台读取，读完发 REFRESH_APK_MANAGER_ACTIVITY。
 */
public class ApkListAdapter extends BaseAdapter {

    /** 一个收到的 apk */
    public static class ApkRecord {
        final File file;
        final String packageName;
        final String label;
        final String versionName;
        /**
         * Fixed when the list is loaded; installing from this screen does not change it until the
         * next refresh.
         */
        boolean installed;
        /**
         * Changed by a row's checkbox or by setAllItemSelected; deleteSelectedItems uses it to
         * pick the files to remove.
         */
        boolean selected;

        ApkRecord(File file, String packageName, String label, String versionName) {
            this.file = file;
            this.packageName = packageName;
            this.label = label;
            this.versionName = versionName;
        }
    }

    protected final Context mContext;
    private final UICallBack mCallBack;
    /**
     * Bound to the main looper, so swapping the list and notifyDataSetChanged run on the UI thread
     * that draws the rows.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The list object is replaced whole rather than edited, so the loader thread never changes a
     * list the UI is reading.
     */
    private volatile List<ApkRecord> mRecords = new ArrayList<ApkRecord>();
    /**
     * True from the call to refresh until the loaded list has been published on the main thread.
     */
    private volatile boolean mRefreshing = false;
    private boolean mEditMode = false;

    public ApkListAdapter(Context context, UICallBack callBack) {
        this.mContext = context;
        this.mCallBack = callBack;
    }

    public boolean isRefreshingData() {
        return mRefreshing;
    }

    public void clearRecords() {
        // Does not notify the list, so rows already shown stay until something calls
        // notifyDataSetChanged.
        mRecords = new ArrayList<ApkRecord>();
    }

    public void refresh() {
        mRefreshing = true;
        // Each call starts its own thread, and each finished load is posted and published in turn.
        new Thread("ApkList") {
            public void run() {
                final List<ApkRecord> records = load();
                mHandler.post(new Runnable() {
                    public void run() {
                        mRecords = records;
                        mRefreshing = false;
                        notifyDataSetChanged();
                        ExDispatcher.dispatchMessage(DataMessage.REFRESH_APK_MANAGER_ACTIVITY, null);
                    }
                });
            }
        }.start();
    }

    private List<ApkRecord> load() {
        List<ApkRecord> records = new ArrayList<ApkRecord>();
        collect(new File(AmiDataStorage.getReceivePath()), records);
        return records;
    }

    private void collect(File dir, List<ApkRecord> records) {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, for example when
        // nothing has been received yet; that directory is then skipped.
        if (files == null) {
            return;
        }
        PackageManager pm = mContext.getPackageManager();
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are searched too, so apks anywhere below the receive path are listed.
                collect(file, records);
            } else if (file.getName().endsWith(".apk")) {
                PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
                // Strips the 4-character ".apk", so "game.apk" gives "game"; this stem serves as
                // package name and label when the archive cannot be parsed.
                String name = file.getName().substring(0, file.getName().length() - 4);
                String packageName = info != null ? info.packageName : name;
                String label = name;
                if (info != null && info.applicationInfo != null) {
                    // getApplicationLabel loads resources from sourceDir, so both paths must point
                    // at the archive file for a package that is not installed.
                    info.applicationInfo.sourceDir = file.getAbsolutePath();
                    info.applicationInfo.publicSourceDir = file.getAbsolutePath();
                    label = String.valueOf(pm.getApplicationLabel(info.applicationInfo));
                }
                ApkRecord record = new ApkRecord(file, packageName, label, info == null ? null : info.versionName);
                try {
                    // For an unparsable archive this looks up the file-name stem, so such a file
                    // shows as installed only if an installed package has exactly that name.
                    pm.getPackageInfo(packageName, 0);
                    record.installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    record.installed = false;
                }
                records.add(record);
            }
        }
    }

    public int getReceiveApkCount() {
        return mRecords.size();
    }

    public int getSelectedApkCount() {
        int count = 0;
        for (ApkRecord record : mRecords) {
            count += record.selected ? 1 : 0;
        }
        return count;
    }

    public void setAllItemSelected(boolean selected) {
        for (ApkRecord record : mRecords) {
            record.selected = selected;
        }
        // The select-all box is checked only when selecting and the list is not empty.
        mCallBack.setAllCheckBox(selected && !mRecords.isEmpty());
    }

    /** 删除勾选的 apk 文件 */
    public void deleteSelectedItems() {
        List<ApkRecord> kept = new ArrayList<ApkRecord>();
        for (ApkRecord record : mRecords) {
            // Delete is tried only for selected records. A record whose file could not be deleted
            // stays in the list, still selected.
            if (!record.selected || !record.file.delete()) {
                kept.add(record);
            }
        }
        mRecords = kept;
        notifyDataSetChanged();
        // After a delete nothing remaining is shown as all-selected, so the select-all box is
        // cleared.
        mCallBack.setAllCheckBox(false);
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean editMode) {
        this.mEditMode = editMode;
        // Leaving edit mode clears every selection and the select-all box; entering it keeps the
        // existing selections.
        if (!editMode) {
            setAllItemSelected(false);
        }
    }

    /** 打开系统安装界面 */
    public void install(ApkRecord record) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(record.file), "application/vnd.android.package-archive");
        // Needed because mContext may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public int getCount() {
        return mRecords.size();
    }

    public ApkRecord getItem(int position) {
        return mRecords.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Subclasses can override this to supply a different row layout with the same view ids.
     */
    protected int getRowLayout() {
        return R.layout.apk_manager_child_item;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when possible, so every field and listener below must be set
        // again for the new record.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(getRowLayout(), parent, false);
        final ApkRecord record = getItem(position);
        ((TextView) view.findViewById(R.id.app_name_tv)).setText(record.label);
        ((TextView) view.findViewById(R.id.app_version_tv)).setText(
                (record.versionName == null ? "" : record.versionName + "  ")
                        + Formatter.formatFileSize(mContext, record.file.length()));
        ((ImageView) view.findViewById(R.id.app_icon_iv)).setImageResource(android.R.drawable.sym_def_app_icon);
        // The installed label and the install button are never shown together, and neither is
        // shown in edit mode.
        view.findViewById(R.id.installed_tv).setVisibility(!mEditMode && record.installed ? View.VISIBLE : View.GONE);
        View install = view.findViewById(R.id.install_btn);
        install.setVisibility(!mEditMode && !record.installed ? View.VISIBLE : View.GONE);
        // The listener is replaced on each bind, because a recycled view would otherwise still act
        // on its previous record.
        install.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                install(record);
            }
        });
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.items_checkbox);
        checkBox.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        // setChecked does not fire the OnClickListener, so restoring the checkbox state here does
        // not change the record's selection.
        checkBox.setChecked(record.selected);
        checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                record.selected = checkBox.isChecked();
                // The select-all box follows the count. For example, 3 selected of 3 records
                // checks it, and unticking one unchecks it.
                mCallBack.setAllCheckBox(getSelectedApkCount() == mRecords.size());
            }
        });
        return view;
    }
}
