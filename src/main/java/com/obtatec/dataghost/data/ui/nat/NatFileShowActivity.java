/*
 * Base screen for choosing items of one data type, where subclasses supply the type, the action
 * bar title and the prompt text. prepareData starts a GetItemsDataTask for that type, and
 * handleMessage then drives the fragments. INIT_DATA_COMPLETE adds the directory list, and
 * ITEMS_DATA_SHOW with a directory name swaps in that directory's items. ITEMS_SELECTED_CHANGE
 * refreshes the count, size and select-all label. The buttons send CANCEL, CONFIRM, SELECTED_ALL
 * or SELECTED_NONE through ExDispatcher and, for cancel and confirm, then go back.
 */
package com.obtatec.dataghost.data.ui.nat;

import amigoui.changecolors.ChameleonColorManager;
import amigoui.widget.AmigoButton;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.msg.SelectDataMessageInfo;
import com.obtatec.dataghost.data.ui.component.GetItemsDataTask;
import com.obtatec.dataghost.data.ui.component.nat.NatDirectoryFragment;
import com.obtatec.dataghost.data.ui.component.nat.NatItemsFragment;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.msg.IMessage;

/**
 * 文件类型列表体基Activity
 * 
 */
public abstract class NatFileShowActivity extends NatBaseFragmentActivity {
    /**
     * Count and size views are filled only from ITEMS_SELECTED_CHANGE payloads, so they keep their
     * layout text until the first selection change.
     */
    private TextView mSelectedCountTv;
    private TextView mSelectedSizeTv;
    private TextView mSelectedPromptTv;
    private AmigoButton mCancelBtn;
    /**
     * Protected so subclasses that override handleConfirmBtnClick can also reach the confirm
     * button.
     */
    protected AmigoButton mConfirmBtn;
    private TextView mSelectAllTv;

    private TextView mActionBarTitleTv;
    private ImageView mActionBarIv;

    /**
     * Passing FLAG_KEEP_SCREEN_ON as both value and mask changes only that window bit and leaves
     * the other flags as they are.
     */
    @Override
    protected void beforeSetContentView() {
        // 使屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int getContentView() {
        return R.layout.nat_show_data_xml;
    }

    @Override
    protected void prepareData() {
        initItemsData();
    }

    /**
     * No fragment is added here: addFragment runs only when INIT_DATA_COMPLETE is received in
     * handleMessage, so the container stays empty until then.
     */
    protected void initItemsData() {
        GetItemsDataTask getItemsDataTask = new GetItemsDataTask();
        getItemsDataTask.execute(getDataType());
    }

    @Override
    protected void getViews() {
        // 得到页面基本布局
        mSelectedCountTv = (TextView) findViewById(R.id.selected_count_tv);
        mSelectedSizeTv = (TextView) findViewById(R.id.selected_size_tv);
        mSelectedPromptTv = (TextView) findViewById(R.id.selected_items_promt_tv);

        mCancelBtn = (AmigoButton) findViewById(R.id.cancel_btn);
        mConfirmBtn = (AmigoButton) findViewById(R.id.confirm_btn);

        // 得到actionbar布局
        mSelectAllTv = (TextView) findViewById(R.id.selecte_tv);
        mActionBarTitleTv = (TextView) findViewById(R.id.select_action_bar_title_tv);

        // 这个地方actionbar的返回键，左边，点了退出
        mActionBarIv = (ImageView) findViewById(R.id.select_action_bar_back);
    }

    public void addChameleonColor() {
        super.addChameleonColor();
        findViewById(R.id.show_data_bg).setBackgroundColor(ChameleonColorManager.getBackgroudColor_B1());
        findViewById(R.id.nat_select_data_actionbar).setBackgroundColor(ChameleonColorManager.getAppbarColor_A1());
    }

    /**
     * Uses add without addToBackStack, so back from the directory list leaves the activity. A
     * second INIT_DATA_COMPLETE would add another fragment on top in the same container.
     */
    protected void addFragment() {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        NatDirectoryFragment directoryFragment = new NatDirectoryFragment();
        directoryFragment.setmDataType(getDataType());
        transaction.add(R.id.fragment_show, directoryFragment);

        transaction.commit();
    }

    /**
     * replace fragment, transact to the items fragment
     */
    protected void replaceFragment(String dirName) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        NatItemsFragment itemsFragment = new NatItemsFragment();
        itemsFragment.setDirName(dirName);
        itemsFragment.setmDataType(getDataType());

        // The back stack entry makes back, including the cancel and confirm buttons'
        // onBackPressed, pop to the directory list instead of closing the activity.
        transaction.replace(R.id.fragment_show, itemsFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void setContent() {
        // Reads views found in getViews, so getViews must already have run or these fields are
        // null.
        mActionBarTitleTv.setText(getActionBarTitle());
        mSelectedPromptTv.setText(getItemsSelecteText());
    }

    @Override
    protected void setListeners() {
        // 取消按钮，按下则退回上级界面
        mCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // CANCEL is sent before going back, so listeners receive it while this screen is
                // still current.
                ExDispatcher.dispatchMessage(DataMessage.CANCEL);
                onBackPressed();
            }
        });

        // 确认按钮
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleConfirmBtnClick();
            }
        });

        mSelectAllTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;

                    // Which message to send depends on the label shown. If it reads select_all,
                    // SELECTED_ALL is sent. Any other text, normally cancel_select_all set by
                    // updateActionBarCb, sends SELECTED_NONE.
                    boolean isSelectedAll = getString(R.string.select_all).equals(tv.getText().toString());

                    if (isSelectedAll) {
                        ExDispatcher.dispatchMessage(DataMessage.SELECTED_ALL);
                    } else {
                        ExDispatcher.dispatchMessage(DataMessage.SELECTED_NONE);
                    }
                }
            }
        });

        // 这个地方actionbar的返回键，左边，点了退出
        mActionBarIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Protected so subclasses can change what confirm does. Like cancel, the default sends its
     * message first and then goes back.
     */
    protected void handleConfirmBtnClick() {
        ExDispatcher.dispatchMessage(DataMessage.CONFIRM);

        onBackPressed();
    }

    @Override
    protected IMessage[] getIMessages() {
        // The three messages that handleMessage acts on. A new branch there needs its message
        // listed here too.
        return new IMessage[] { DataMessage.ITEMS_SELECTED_CHANGE, DataMessage.ITEMS_DATA_SHOW,
                DataMessage.INIT_DATA_COMPLETE };
    }

    @Override
    protected void handleMessage(IMessage iMessage, Object data) {
        if (iMessage == DataMessage.ITEMS_SELECTED_CHANGE) {
            // Assumes the payload is a SelectDataMessageInfo. Any other type throws
            // ClassCastException here.
            SelectDataMessageInfo datas = (SelectDataMessageInfo) data;
            upateSelectedText(datas.getSelectedCount(), datas.getSelectedSize());
            updateActionBarCb(datas.isSelectedAll());
        }

        if (iMessage == DataMessage.ITEMS_DATA_SHOW) {
            // The payload is the name of the directory whose items should be shown.
            String dirName = (String) data;
            replaceFragment(dirName);
        }

        if (iMessage == DataMessage.INIT_DATA_COMPLETE) {
            addFragment();
        }
    }

    /**
     * For example, if every item is selected, the label becomes cancel_select_all, and tapping it
     * then sends SELECTED_NONE.
     */
    private void updateActionBarCb(boolean isSelectedAll) {
        if (isSelectedAll) {
            mSelectAllTv.setText(R.string.cancel_select_all);
        } else {
            mSelectAllTv.setText(R.string.select_all);
        }
    }

    private void upateSelectedText(String selectedCount, String selectedSize) {
        // String concatenation shows a null count as the text "null" rather than throwing.
        mSelectedCountTv.setText("" + selectedCount);
        mSelectedSizeTv.setText(selectedSize);
    }

    protected abstract DataType getDataType();

    /**
     * 获得actionbar title
     */
    protected abstract String getActionBarTitle();

    /**
     * 获得item选择文本TV的String
     */
    protected abstract String getItemsSelecteText();
}
