/*
 * Shows the questions screen as an expandable list filled by ExpandableListAdapter.
 */
package com.obtatec.dataghost.ui;

import android.widget.ExpandableListView;

import com.obtatec.dataghost.BaseActionBarActivity;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.ui.component.ExpandableListAdapter;

public class QuestionsActivity extends BaseActionBarActivity {
	ExpandableListView mExpandableListView;
	ExpandableListAdapter mExpandableListAdapter;

	
	 @Override  
	     protected void prepareData() {
		super.prepareData();
	    }
	 

	@Override
	public int getTitleId() {
		return R.string.questions;
	}

	@Override
	protected int getContentView() {
		return R.layout.questions_layout;
	}

	@Override
	protected void getViews() {
		super.getViews();
		mExpandableListView = (ExpandableListView) findViewById(R.id.questions_listview);
	}

	@Override
	protected void setContent() {
		// A null indicator hides the default expand/collapse arrow on group rows.
		mExpandableListView.setGroupIndicator(null);
		// The adapter gets this activity as its context and supplies the question groups and their
		// answers.
		mExpandableListAdapter = new ExpandableListAdapter(this);
		mExpandableListView.setAdapter(mExpandableListAdapter);
	}

	@Override
	protected void handleMessage(IMessage iMessage, Object data) {
	}

	@Override
	protected void setListeners() {
		super.setListeners();
	}
}
