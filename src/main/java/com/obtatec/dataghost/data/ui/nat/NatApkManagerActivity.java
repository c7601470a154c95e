/*
 * Lists received APK files and lets the user select and delete them. After creation, refreshData
 * empties the adapter, shows the loading layout and asks the adapter to refresh. refreshViews then
 * hides the loader and shows either the list or the no-data prompt, based on the adapter's
 * received count. A REFRESH_APK_MANAGER_ACTIVITY message runs refreshViews again. Edit mode lives
 * in the adapter: setEditMode flips it and invalidates the menu, so onPrepareOptionsMenu rebuilds
 * it as a delete menu or a select menu. The adapter reports select-all state back through
 * setAllCheckBox, and the select-all label in turn decides what the next click does.
 */
package com.obtatec.dataghost.data.ui.nat;

import amigoui.app.AmigoActionBar;
import amigoui.app.AmigoAlertDialog;
import amigoui.widget.AmigoListView;
import amigoui.widget.AmigoTextView;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.ui.component.UICallBack;
import com.obtatec.dataghost.data.ui.component.nat.NatApkListAdapter;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.nat.NatBaseActivity;
import com.obtatec.dataghost.util.CommonUtil;

public class NatApkManagerActivity extends NatBaseActivity implements UICallBack {
    private NatApkListAdapter mApkAdapter;
    private AmigoListView mApkList;
    private LinearLayout mLoadingLayout;
    private View noDataPrompt;
    private AmigoTextView allSelectTv;

    private AmigoTextView mActionBarTitle;

    @Override
    protected int getContentView() {
        return R.layout.nat_activity_apk_manager;
    }

    @Override
    protected void getViews() {
        mApkList = (AmigoListView) findViewById(R.id.apk_listview);
        // The activity is passed as both constructor arguments; because it implements UICallBack,
        // the adapter can reach setAllCheckBox through it.
        mApkAdapter = new NatApkListAdapter(this, this);
        mApkList.setAdapter(mApkAdapter);
        mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        noDataPrompt = findViewById(R.id.no_data_layout);

        // The screen starts in the loading state; refreshViews later decides between the list and
        // the no-data prompt.
        mLoadingLayout.setVisibility(View.VISIBLE);
        noDataPrompt.setVisibility(View.GONE);
        // This must run before refreshData, because setViewsVisible and setEditMode dereference
        // allSelectTv, which is only assigned here.
        addCustomViewsOnActionBar();
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void processAfterCreate() {
        super.processAfterCreate();
        refreshData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nat_app_manager_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and re-inflated on every prepare so it matches the current edit
        // mode; without the clear, the items inflated in onCreateOptionsMenu would be duplicated.
        menu.clear();
        if (mApkAdapter.isEditMode()) {
            getMenuInflater().inflate(R.menu.nat_app_delete_menu, menu);
            // Delete is disabled only when there are no received APKs; the case of items present
            // but none selected is handled by a toast in onOptionsItemSelected.
            if (mApkAdapter.getReceiveApkCount() == 0)
                menu.findItem(R.id.delete_menu).setEnabled(false);
            else
                menu.findItem(R.id.delete_menu).setEnabled(true);
        } else {
            getMenuInflater().inflate(R.menu.nat_app_manager_menu, menu);
            if (mApkAdapter.getReceiveApkCount() == 0)
                menu.findItem(R.id.select_menu).setEnabled(false);
            else
                menu.findItem(R.id.select_menu).setEnabled(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.delete_menu:
                if (!CommonUtil.isFastDoubleClick()) {
                    // Deleting is refused while the adapter is still reloading, so selections are
                    // not applied to a list that is being rebuilt.
                    if (mApkAdapter.isRefreshingData()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.loading_data_please_wait),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }

                    final int selectedCount = mApkAdapter.getSelectedApkCount();
                    if (selectedCount == 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.please_select_items),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    AmigoAlertDialog.Builder builder = new AmigoAlertDialog.Builder(this);
                    builder.setTitle(R.string.system_prompt);
                    builder.setMessage(R.string.delete_apks_prompt);
                    builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The double-click guard is repeated here so a quick second tap on the
                            // confirm button does not delete twice.
                            if (!CommonUtil.isFastDoubleClick()) {
                                mApkAdapter.deleteSelectedItems();
                                // Recomputes visibility and the menu after deletion; for example,
                                // deleting all 3 remaining items leaves a count of 0, which hides
                                // the list, shows the no-data prompt and disables delete.
                                refreshViews();
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // Not cancelable, so the dialog can only close through sure or cancel.
                    builder.setCancelable(false);
                    builder.create().show();
                }
                break;
            case R.id.select_menu:
                if (!CommonUtil.isFastDoubleClick()) {
                    setEditMode(true);
                }
                break;
            default:
                break;
        }
        // Every item, including the handled ones, still reaches the superclass.
        return super.onOptionsItemSelected(menuItem);
    }

    private void addCustomViewsOnActionBar() {
        final LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.nat_apk_manager_check_all, null);
        allSelectTv = (AmigoTextView) v.findViewById(R.id.select_action_bar_cb);
        allSelectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as state: if it reads select_all, the click selects
                // everything, otherwise it clears the selection; setAllCheckBox keeps the label in
                // step.
                boolean isChecked = getString(R.string.select_all).equals(
                        allSelectTv
                        .getText().toString());
                mApkAdapter.setAllItemSelected(isChecked);
                mApkAdapter.notifyDataSetChanged();
            }
        });
        mActionBar.setCustomView(v, new AmigoActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    @Override
    protected void handleMessage(IMessage msg, Object info) {
        if (msg == DataMessage.REFRESH_APK_MANAGER_ACTIVITY) {
            refreshViews();
        }
    }

    @Override
    protected IMessage[] getIMessages() {
        return new IMessage[] {
                DataMessage.REFRESH_APK_MANAGER_ACTIVITY,
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clearing and notifying first removes stale rows before the reload; refreshViews then reads
     * the count as it stands right after refresh() returns.
     */
    private void refreshData() {
        mApkAdapter.clearRecords();
        mApkAdapter.notifyDataSetChanged();
        mLoadingLayout.setVisibility(View.VISIBLE);
        noDataPrompt.setVisibility(View.GONE);
        mApkAdapter.refresh();
        refreshViews();
    }

    @Override
    public void setAllCheckBox(boolean isAllSelected) {
        // The adapter calls this; showing cancel_select_all when everything is selected makes the
        // next click deselect all.
        if (isAllSelected) {
            allSelectTv.setText(R.string.cancel_select_all);
        } else {
            allSelectTv.setText(R.string.select_all);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves edit mode; a second one finishes the activity.
        if (mApkAdapter.isEditMode()) {
            setEditMode(false);
        } else {
            finish();
        }
    }

    private void setEditMode(boolean isEditMode) {
        mApkAdapter.setEditMode(isEditMode);
        mApkAdapter.notifyDataSetChanged();
        // The select-all label is visible only in edit mode, and invalidating the menu swaps the
        // delete and select menus.
        allSelectTv.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        invalidateOptionsMenu();
    }

    private void refreshViews() {
        mLoadingLayout.setVisibility(View.GONE);
        setViewsVisible();
        invalidateOptionsMenu();
        mApkAdapter.notifyDataSetChanged();
    }

    private void setViewsVisible() {
        int receiveApkCount = mApkAdapter.getReceiveApkCount();
        // With no data, the list and select-all are hidden and the prompt is shown; with data, the
        // list is shown, and select-all is shown only in edit mode.
        boolean hasData = receiveApkCount != 0 ? true : false;
        boolean isEditMode = mApkAdapter.isEditMode();
        mApkList.setVisibility(hasData ? View.VISIBLE : View.GONE);
        allSelectTv.setVisibility(hasData ? (isEditMode ? View.VISIBLE : View.GONE) : View.GONE);
        noDataPrompt.setVisibility(!hasData ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getTitleId() {
        return R.string.receive_apk;
    }
}
