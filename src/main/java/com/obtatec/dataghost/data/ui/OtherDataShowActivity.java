/*
 * Lets the user tick entries in an OthersListAdapter list, then keep the choices with confirm or
 * drop them with cancel or back. The select-all box drives the adapter, and incoming SELECTED_ALL
 * and SELECTED_NONE messages set the box. Each time the screen resumes, the adapter's
 * changeAllCbStatusIfNeed is called.
 */
package com.obtatec.dataghost.data.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtatec.dataghost.BaseActivity;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.ui.component.OthersListAdapter;
import com.obtatec.dataghost.msg.IMessage;

public class OtherDataShowActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitleTv;
    private LinearLayout mBackBtn;
    private Button mCancelBtn;
    private Button mConfirmBtn;
    private CheckBox mAllCb;
    private ListView mOtersListView;
    private OthersListAdapter mAdapter;

    @Override
    protected void prepareData() {
        super.prepareData();
        // The adapter must exist before setContent attaches it to the list and before the checkbox
        // listener or onResume calls it.
        mAdapter = new OthersListAdapter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_others;
    }

    @Override
    protected void getViews() {
        mBackBtn = (LinearLayout) findViewById(R.id.select_action_bar_back);
        mAllCb = (CheckBox) findViewById(R.id.select_action_bar_cb);
        mTitleTv = (TextView) findViewById(R.id.select_action_bar_title_tv);
        mTitleTv.setText(R.string.select_others);
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
        mOtersListView = (ListView) findViewById(R.id.others_lv);
    }

    @Override
    protected void setListeners() {
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        // An OnCheckedChangeListener also fires when setChecked changes the state, so the
        // SELECTED_ALL and SELECTED_NONE messages handled below reach the adapter through this
        // listener too.
        mAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAdapter.setAllStatus(isChecked);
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
        mAdapter.changeAllCbStatusIfNeed();
    }

    @Override
    protected IMessage[] getIMessages() {
        return new IMessage[] {
                DataMessage.SELECTED_ALL, DataMessage.SELECTED_NONE 
            };
    }

    @Override
    protected void handleMessage(IMessage msg, Object data) {
        // Setting the box to its current state fires no change, so a repeated message does not
        // call setAllStatus again.
        if (msg == DataMessage.SELECTED_ALL) {
            mAllCb.setChecked(true);
        }
        if (msg == DataMessage.SELECTED_NONE) {
            mAllCb.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel and back leave without saving; only confirm calls persistToModel on the adapter
        // before leaving.
        switch (v.getId()) {
            case R.id.cancel_btn:
                onBackPressed();
                break;
            case R.id.confirm_btn:
                mAdapter.persistToModel();
                onBackPressed();
                break;
            case R.id.select_action_bar_back:
                onBackPressed();
                break;
            default:
                break;
        }

    }

}
