/*
 * Shared screen for picking items of one DataType. It has a selected-count bar, cancel and confirm
 * buttons, and a select-all box. Creation starts a GetItemsDataTask for getDataType(), but the
 * first fragment is added only when INIT_DATA_COMPLETE is handled, a DirectoryFragment by default.
 * An ITEMS_DATA_SHOW message carrying a directory name replaces it with an ItemsFragment on the
 * back stack, so back returns to the directory list. The buttons and select-all box send CANCEL,
 * CONFIRM, SELECTED_ALL or SELECTED_NONE through ExDispatcher, and ITEMS_SELECTED_CHANGE updates
 * the count, the size and the box.
 */
package com.obtatec.dataghost.data.ui;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.msg.SelectDataMessageInfo;
import com.obtatec.dataghost.data.ui.component.DirectoryFragment;
import com.obtatec.dataghost.data.ui.component.GetItemsDataTask;
import com.obtatec.dataghost.data.ui.component.ItemsFragment;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.msg.IMessage;

public abstract class FileShowActivity extends BaseFragmentActivity {
    private TextView mSelectedCountTv;
    private TextView mSelectedSizeTv;
    private TextView mSelectedPromptTv;
    private Button mCancelBtn;
    private Button mConfirmBtn;
    private LinearLayout mActionBarLl;
    private CheckBox mActionBarCb;
    private TextView mActionBarTitleTv;

    @Override
    protected int getContentView() {
        return R.layout.show_data;
    }

    @Override
    protected void prepareData() {
        initItemsData();
    }

    @Override
    protected void beforeSetContentView() {
        // Keeps the screen on while this activity's window is visible, so the device does not
        // sleep during loading or selection.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void initItemsData() {
        // Started from prepareData, before the views are looked up; the screen shows no fragment
        // until INIT_DATA_COMPLETE is handled.
        new GetItemsDataTask().execute(getDataType());
    }

    @Override
    protected void getViews() {
        mSelectedCountTv = (TextView) findViewById(R.id.selected_count_tv);
        mSelectedSizeTv = (TextView) findViewById(R.id.selected_size_tv);
        mSelectedPromptTv = (TextView) findViewById(R.id.selected_items_promt_tv);
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
        mActionBarTitleTv = (TextView) findViewById(R.id.select_action_bar_title_tv);
        mActionBarCb = (CheckBox) findViewById(R.id.select_action_bar_cb);
        // The action bar's back area is a LinearLayout that setListeners uses as a button.
        mActionBarLl = (LinearLayout) findViewById(R.id.select_action_bar_back);
    }

    protected void addFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Added without a back-stack entry, so it is the bottom page that back returns to from an
        // items list.
        DirectoryFragment fragment = new DirectoryFragment();
        fragment.setmDataType(getDataType());
        transaction.add(R.id.fragment_show, fragment);
        transaction.commit();
    }

    protected void replaceFragment(String dirName) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        ItemsFragment fragment = new ItemsFragment();
        fragment.setDirName(dirName);
        fragment.setmDataType(getDataType());
        transaction.replace(R.id.fragment_show, fragment);
        // The back-stack entry lets back, including cancel and confirm, pop this list and restore
        // the directory list instead of closing the activity.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void setContent() {
        mActionBarTitleTv.setText(getActionBarTitle());
        mSelectedPromptTv.setText(getItemsSelecteText());
    }

    @Override
    protected void setListeners() {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons send their message, then go back: from an items list this pops to
                // the directory list, and from the directory list it closes the activity.
                ExDispatcher.dispatchMessage(DataMessage.CANCEL);
                onBackPressed();
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExDispatcher.dispatchMessage(DataMessage.CONFIRM);
                onBackPressed();
            }
        });
        mActionBarCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set only on mActionBarCb, so v is that CheckBox, and its state
                // has already toggled when onClick runs.
                if (v instanceof CheckBox) {
                    CheckBox cb = (CheckBox) v;
                    if (cb.isChecked()) {
                        ExDispatcher.dispatchMessage(DataMessage.SELECTED_ALL);
                    } else {
                        ExDispatcher.dispatchMessage(DataMessage.SELECTED_NONE);
                    }
                }
            }
        });
        mActionBarLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected IMessage[] getIMessages() {
        return new IMessage[]{
                DataMessage.ITEMS_SELECTED_CHANGE,
                DataMessage.ITEMS_DATA_SHOW,
                DataMessage.INIT_DATA_COMPLETE
        };
    }

    @Override
    protected void handleMessage(IMessage msg, Object data) {
        // ITEMS_SELECTED_CHANGE carries a SelectDataMessageInfo and ITEMS_DATA_SHOW carries a
        // directory name String; the casts rely on senders using those types.
        if (msg == DataMessage.ITEMS_SELECTED_CHANGE) {
            SelectDataMessageInfo datas = (SelectDataMessageInfo) data;
            upateSelectedText(datas.getSelectedCount(), datas.getSelectedSize());
            updateActionBarCb(datas.isSelectedAll());
        } else if (msg == DataMessage.ITEMS_DATA_SHOW) {
            String dirName = (String) data;
            replaceFragment(dirName);
        } else if (msg == DataMessage.INIT_DATA_COMPLETE) {
            addFragment();
        }
    }

    private void updateActionBarCb(boolean isSelectedAll) {
        // setChecked does not fire the OnClickListener, so syncing the box here sends no
        // SELECTED_ALL or SELECTED_NONE back.
        mActionBarCb.setChecked(isSelectedAll);
    }

    private void upateSelectedText(String selectedCount, String selectedSize) {
        mSelectedCountTv.setText("" + selectedCount);
        mSelectedSizeTv.setText(selectedSize);
    }

    protected abstract String getActionBarTitle();

    protected abstract String getItemsSelecteText();

    protected abstract DataType getDataType();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
