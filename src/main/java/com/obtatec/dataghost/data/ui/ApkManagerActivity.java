/*
 * Lists received APK files and lets the user select and delete them. The rows live in
 * ApkListAdapter, which gets this activity as its UICallBack. The activity drives the adapter:
 * refreshData clears and reloads it, edit mode switches it to selectable rows, and the delete
 * button removes the selected rows after a confirmation dialog. refreshViews is the shared
 * finishing step. It dismisses the loading dialog, chooses between the list and the empty-state
 * prompt by the adapter's APK count, and redraws the list. A REFRESH_APK_MANAGER_ACTIVITY message
 * runs that step too.
 */
package com.obtatec.dataghost.data.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtatec.dataghost.BaseActivity;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.ui.component.ApkListAdapter;
import com.obtatec.dataghost.data.ui.component.UICallBack;
import com.obtatec.dataghost.dialog.CustomDialog;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.util.CommonUtil;

public class ApkManagerActivity extends BaseActivity implements UICallBack {
    private ListView mApkList;
    private ApkListAdapter mApkAdapter;
    private View editBtn;
    private View deleteBtn;
    private ProgressDialog progressDialog;
    /**
     * Looked up by the same id as mAllCheckBox, so both fields hold one view: this field is used
     * for the select-all click and for visibility, the other for setAllCheckBox.
     */
    private CheckBox allSelectCb;
    private View optView;
    private View noDataPrompt;
    private TextView mActionBarTitle;
    private CheckBox mAllCheckBox;
    private View backBtn;

    @Override
    protected int getContentView() {
        return R.layout.activity_apk_manager;
    }

    @Override
    protected void getViews() {
        mActionBarTitle = (TextView) findViewById(R.id.select_action_bar_title_tv);
        mActionBarTitle.setText(R.string.receive_apk);
        mAllCheckBox = (CheckBox) findViewById(R.id.select_action_bar_cb);
        mAllCheckBox.setVisibility(View.GONE);
        mApkList = (ListView) findViewById(R.id.apk_listview);
        // The activity is passed twice: once as the context and once as the UICallBack the adapter
        // holds.
        mApkAdapter = new ApkListAdapter(this, this);
        mApkList.setAdapter(mApkAdapter);
        editBtn = findViewById(R.id.edit_view);
        deleteBtn = findViewById(R.id.delete_view);
        allSelectCb = (CheckBox)findViewById(R.id.select_action_bar_cb);
        optView = findViewById(R.id.opt_view);
        noDataPrompt = findViewById(R.id.no_data_prompt);
        backBtn = findViewById(R.id.select_action_bar_back);
        // Shown as soon as the views exist, indeterminate and not cancelable, so the screen stays
        // covered until refreshViews dismisses it.
        progressDialog = ProgressDialog.show(this, getString(R.string.prompt),
                getString(R.string.loading_data_please_wait), true, false);
    }

    @Override
    protected void processAfterCreate() {
        refreshData();
    }

    @Override
    protected void setListeners() {
        backBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Taps for which CommonUtil.isFastDoubleClick returns true are ignored, here and
                // in the edit, delete and confirm handlers.
                if (!CommonUtil.isFastDoubleClick()) {
                    onBackPressed();
                }
            }
        });
        editBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    setEditMode(true);
                }
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Deleting while the adapter is still reloading is refused with a toast, and with
                // nothing selected only a prompt toast is shown.
                if (mApkAdapter.isRefreshingData()) {
                    Toast.makeText(getApplicationContext(), 
                            getString(R.string.loading_data_please_wait),
                            Toast.LENGTH_SHORT).show();
                } else {
                    int selectCount = mApkAdapter.getSelectedApkCount();
                    if (selectCount == 0) {
                        Toast.makeText(getApplicationContext(), 
                                getString(R.string.please_select_items),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Nothing is deleted until the user presses the positive button; the
                        // dialog is built not cancelable, and the negative button does nothing
                        // beyond closing it.
                        CustomDialog.Builder builder = new CustomDialog.Builder(ApkManagerActivity.this);
                        builder.setMessage(R.string.delete_apks_prompt);
                        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (CommonUtil.isFastDoubleClick()) {
                                    return;
                                }
                                mApkAdapter.deleteSelectedItems();
                                // refreshViews recomputes visibility after the deletion, so the
                                // choice between list and empty prompt follows the new APK count.
                                refreshViews();
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                }
            }
        });
        allSelectCb.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before its click listener runs, so isChecked already
                // holds the new state; notifyDataSetChanged then redraws the rows with it.
                boolean checked = allSelectCb.isChecked();
                mApkAdapter.setAllItemSelected(checked);
                mApkAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void handleMessage(IMessage msg, Object data) {
        if (msg == DataMessage.REFRESH_APK_MANAGER_ACTIVITY) {
            // Runs the same finishing step used after a load or a deletion.
            refreshViews();
        }
    }

    @Override
    protected IMessage[] getIMessages() {
        return new IMessage[]{
                DataMessage.REFRESH_APK_MANAGER_ACTIVITY
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Empties and redraws the list before reloading, so old rows are not shown meanwhile; the
     * existing progress dialog is shown again, or a new one is created if the field is null.
     */
    private void refreshData() {
        mApkAdapter.clearRecords();
        mApkAdapter.notifyDataSetChanged();
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = ProgressDialog.show(this, getString(R.string.prompt),
                    getString(R.string.loading_data_please_wait), true, false);
        }
        mApkAdapter.refresh();
        refreshViews();
    }

    @Override
    public void setAllCheckBox(boolean isAllSelected) {
        mAllCheckBox.setChecked(isAllSelected);
    }

    @Override
    public void onBackPressed() {
       // In edit mode, the back key and the back button only leave edit mode; a second press
       // closes the screen.
       if (mApkAdapter.isEditMode()) {
            setEditMode(false);
        } else {
            finish();
        }
    }

    private void setEditMode(boolean isEditMode) {
        // The adapter gets the new mode before notifyDataSetChanged, so the rows are redrawn for
        // that mode.
        mApkAdapter.setEditMode(isEditMode);
        mApkAdapter.notifyDataSetChanged();
        // The three views switch together: in edit mode the select-all box and delete button show
        // and the edit button hides, and outside edit mode the reverse.
        allSelectCb.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        editBtn.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        deleteBtn.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
    }

    private void refreshViews() {
        // Covers a dialog that was never created; Dialog.dismiss on a dialog that is not showing
        // does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        setViewsVisible();
        mApkAdapter.notifyDataSetChanged();
    }

    private void setViewsVisible() {
        // Example: 3 APKs in edit mode show the list, optView and the select-all box and hide the
        // prompt; 0 APKs hide all three and show the prompt in either mode. The edit and delete
        // buttons are not changed here.
        int apkCount = mApkAdapter.getReceiveApkCount();
        boolean showMainArea = apkCount != 0;
        boolean editMode = mApkAdapter.isEditMode();
        mApkList.setVisibility(showMainArea ? View.VISIBLE : View.GONE);
        optView.setVisibility(showMainArea ? View.VISIBLE : View.GONE);
        allSelectCb.setVisibility(showMainArea ? (editMode ? View.VISIBLE : View.GONE) : View.GONE);
        noDataPrompt.setVisibility(showMainArea ? View.GONE : View.VISIBLE);
    }
}
