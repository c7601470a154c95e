/*
 * Shows a questions screen as an expandable list whose groups and children all come from
 * NatExpandableListAdapter. The view is looked up in getViews and the adapter attached in
 * setContent, so getViews must run first or setContent works on a null field.
 */
package com.obtatec.dataghost.ui.nat;

import amigoui.widget.AmigoExpandableListView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.nat.NatBaseActivity;
import com.obtatec.dataghost.ui.component.nat.NatExpandableListAdapter;

public class NatQuestionsActivity extends NatBaseActivity {

    AmigoExpandableListView mExpandableListView;
    NatExpandableListAdapter mExpandableListAdapter;

    @Override
    protected void processAfterCreate() {
        super.processAfterCreate();
    }
    
    protected void prepareData() {
        super.prepareData();
    }

    protected void handleMessage(
            IMessage iMessage, Object data) {

    }

    @Override
    public int getTitleId() {
        return R.string.questions;
    }

    @Override
    protected int getContentView() {
        return R.layout.nat_questions_layout;
    }

    @Override
    protected void getViews() {
        mExpandableListView = (AmigoExpandableListView) findViewById(R.id.questions_listview);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void setContent() {
        // The adapter receives only this activity as its context; no data is passed in from here.
        mExpandableListAdapter = new NatExpandableListAdapter(this);
        mExpandableListView.setAdapter(mExpandableListAdapter);
        mExpandableListView.setGroupIndicator(null);
    }
}
