/*
 * Lists what was received, with a separate empty-state layout shown when the persisted completion
 * list is empty. The "isCountShow" intent extra, defaulting to true, is read in prepareData and
 * handed to the adapter when getViews builds it, so it must be read before the views are created.
 * Each onResume checks the persisted completed counts again to choose between the list and the
 * empty layout. Item clicks are forwarded to the adapter by position.
 */
package com.obtatec.dataghost.exchange.ui.nat;

import amigoui.widget.AmigoListView;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.mgr.DataPersistenceManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.component.nat.NatReceiveDetailsAdapter;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.statics.StaticCreator;
import com.obtatec.dataghost.util.LogUtil;

import java.util.ArrayList;

public class NatReceiveDetailsActivity extends NatBaseReceiveActivity implements
        AdapterView.OnItemClickListener {

    private AmigoListView mlistView;
    private LinearLayout mNoDataLayout;
    private NatReceiveDetailsAdapter mListAdapter;
    /**
     * Defaults to true so a launch without the extra still shows counts.
     */
    private boolean isCountShow = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticCreator.getStaticImpl().submitEvent("browser");
    }

    
    @Override
    protected int getContentView() {
        return R.layout.nat_ex_receive_details;
    }

    @Override
    protected void prepareData() {
       isCountShow = getIntent().getBooleanExtra("isCountShow", true);
       LogUtil.i("是否显示数据条数=="+isCountShow);
    }
    
    protected void getViews() {
        mlistView = (AmigoListView) findViewById(R.id.receive_details_lv);
        mNoDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        mListAdapter = new NatReceiveDetailsAdapter(this, isCountShow);
        mlistView.setAdapter(mListAdapter);
        mlistView.setOnItemClickListener(this);
    }
    
    @Override
    public void addChameleonColor() {
        
    }
 
    @Override
    protected void processAfterCreate() {
        super.processAfterCreate();
    }
    
    
    /**
     * Checked on every resume so returning to this screen reflects the persisted data at that
     * point.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ArrayList<Long> totalCompleteCount = DataPersistenceManager
                .getInstance().getTotalCompleteCount();
        if (totalCompleteCount.size() == 0) {
            mlistView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        } else {
            mlistView.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
        }
    }
    
    protected void setListeners(){
        
    }
    
    @Override
    protected IMessage[] getIMessages() {
        return new IMessage[] { ExMessage.PRIVATE_VERIFICAT_BEGIN, ExMessage.RECEIVE_DATA_ACTIVITY_START};
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    /**
     * 获取返回按钮的监听器
     */
    public View.OnClickListener getOnBackClickLinstener() {
        return new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Finishes directly instead of calling onBackPressed, so the header back button
                // only closes this screen.
                finish();  
            }
        };
    }

    @Override
    public int getTitleId() {
        return R.string.details;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
        // Guarded because the adapter exists only after getViews has run.
        if (mListAdapter != null) {
            mListAdapter.onItemClick(position);
        }
        
    }
}
