/*
 * Lists the details of received data, with item counts shown or hidden by the isCountShow extra
 * the caller passes. The adapter takes the flag at construction, so it must be read in prepareData
 * before getViews builds the list. Each resume checks the persisted completed counts and shows the
 * list or an empty layout. A new receive session start brings ReceiveDataActivity back to the
 * front, clearing this screen above it.
 */
package com.obtatec.dataghost.exchange.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obtatec.dataghost.BaseActionBarActivity;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.mgr.DataPersistenceManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.component.ReceiveDetailsAdapter;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.util.LogUtil;

import java.util.ArrayList;

public class ReceiveDetailsActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener {

    private ReceiveDetailsAdapter mListAdapter;
    private ListView mlistView;
    private LinearLayout mNoDataLayout;
    private boolean isCountShow = true;

    @Override
    protected int getContentView() {
        return R.layout.pub_ex_receive_details;
    }

    @Override
    protected void prepareData() {
        // Defaults to showing counts when the caller sets no extra.
        isCountShow = getIntent().getBooleanExtra("isCountShow", true);
        LogUtil.i("是否显示数据条数==" + isCountShow);
    }

    @Override
    protected void getViews() {
        super.getViews();
        mlistView = (ListView) findViewById(R.id.receive_details_lv);
        mNoDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        mListAdapter = new ReceiveDetailsAdapter(this, isCountShow);
        mlistView.setAdapter(mListAdapter);
        mlistView.setOnItemClickListener(this);
    }

    @Override
    protected void processAfterCreate() {
        super.processAfterCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ArrayList<Long> countArr = DataPersistenceManager.getInstance().getTotalCompleteCount();
        // An empty count list means nothing persisted to show, so the empty layout replaces the
        // list; this is rechecked on every resume.
        if (countArr.size() == 0) {
            mlistView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        } else {
            mlistView.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected IMessage[] getIMessages() {
        return new IMessage[] { ExMessage.RECEIVE_DATA_ACTIVITY_START };
    }

    @Override
    protected void handleMessage(IMessage message, Object param) {
        if(message ==  ExMessage.RECEIVE_DATA_ACTIVITY_START){
            try {
                Intent intent = new Intent(this,ReceiveDataActivity.class);
                // Clear top returns to an existing ReceiveDataActivity in the task and closes this
                // screen above it rather than stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
    }

    @Override
    public View.OnClickListener getOnBackClickLinstener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public int getTitleId() {
        return R.string.details;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListAdapter != null) {
            // Item handling belongs to the adapter, which knows what each position holds.
            mListAdapter.onItemClick(position);
        }
    }

}
