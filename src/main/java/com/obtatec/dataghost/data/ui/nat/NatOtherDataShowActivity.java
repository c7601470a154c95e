/*
 * Selection screen for miscellaneous data, a checkbox list backed by NatOthersListAdapter. The
 * adapter is created in prepareData and attached in setContent, and onResume refreshes its
 * combined select-all state. Tapping a row flips that row's checkbox and records the new state in
 * the adapter. Confirm writes the adapter's choices to the model before going back, while cancel
 * goes back without writing them, so unconfirmed changes are dropped.
 */
package com.obtatec.dataghost.data.ui.nat;

import amigoui.changecolors.ChameleonColorManager;
import amigoui.widget.AmigoButton;
import amigoui.widget.AmigoCheckBox;
import amigoui.widget.AmigoListView;

import android.view.View;
import android.widget.AdapterView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.ui.component.nat.NatOthersListAdapter;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.nat.NatBaseActivity;

public class NatOtherDataShowActivity extends NatBaseActivity implements View.OnClickListener {

    private AmigoButton mCancelBtn;
    private AmigoButton mConfirmBtn;
    private AmigoListView mOtersListView;

    private NatOthersListAdapter mAdapter;

    @Override
    protected int getTitleId() {
        return R.string.select_others;
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        // mAdapter must exist before setContent attaches it and before onResume and row clicks
        // call into it.
        mAdapter = new NatOthersListAdapter(this);
    }

    public void addChameleonColor() {
        super.addChameleonColor();
        findViewById(R.id.others_bg).setBackgroundColor(ChameleonColorManager.getBackgroudColor_B1());
    }

    @Override
    protected int getContentView() {
        return R.layout.nat_activity_others;
    }

    @Override
    protected void getViews() {
        mCancelBtn = (AmigoButton) findViewById(R.id.cancel_btn);
        mConfirmBtn = (AmigoButton) findViewById(R.id.confirm_btn);
        mOtersListView = (AmigoListView) findViewById(R.id.others_lv);
    }

    @Override
    protected void setListeners() {
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mOtersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the checkbox in the tapped row's view and stores the same value in the
                // adapter at that position, so the view and the adapter agree. The combined
                // select-all state is then recomputed.
                AmigoCheckBox cb = (AmigoCheckBox) view.findViewById(R.id.items_checkbox);
                boolean isChecked = cb.isChecked();
                cb.setChecked(!isChecked);
                mAdapter.setItemSelected(!isChecked, position);
                mAdapter.changeAllCbStatusIfNeed();
            }
        });
    }

    @Override
    protected void setContent() {
        super.setContent();
        mOtersListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the select-all status each time the screen becomes visible again.
        mAdapter.changeAllCbStatusIfNeed();
    }

    @Override
    protected IMessage[] getIMessages() {
        return new IMessage[] { DataMessage.SELECTED_ALL, DataMessage.SELECTED_NONE };
    }

    @Override
    protected void handleMessage(IMessage iMessage, Object data) {
        if (iMessage == DataMessage.SELECTED_ALL) {
        }
        if (iMessage == DataMessage.SELECTED_NONE) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                onBackPressed();
                break;
            case R.id.confirm_btn:
                // Choices reach the model only here, before leaving, so cancel keeps the previous
                // model state.
                mAdapter.persistToModel();
                onBackPressed();
                break;
            case R.id.select_action_bar_back:
                onBackPressed();
                break;
        }

    }
}
