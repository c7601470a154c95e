/*
 * Feeds a FAQ expandable list from two parallel string-array resources loaded once in the
 * constructor. Each group is one question and has exactly one child, the answer at the same index.
 * The group count comes only from the question array, so the answer array must be at least as
 * long. The protected constructor lets a subclass swap the group and child row layouts while the
 * text is still found by the same view IDs.
 */
package com.obtatec.dataghost.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obtatec.dataghost.R;

/**
 * 常见问题：每组是 R.array.qustion 的一个问题，其下一行是 R.array.answer 中同位置的回答
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	private final Context mContext;
	private final String[] mQuestions;
	private final String[] mAnswers;
	private final int mGroupLayout;
	private final int mChildLayout;

	public ExpandableListAdapter(Context context) {
		this(context, R.layout.expandable_group_list, R.layout.expandable_child_list);
	}

	/**
	 * Layouts given here must contain a question_tv and an answer_tv text view respectively, since
	 * the view methods find the text by these IDs.
	 */
	protected ExpandableListAdapter(Context context, int groupLayout, int childLayout) {
		mContext = context;
		mQuestions = context.getResources().getStringArray(R.array.qustion);
		mAnswers = context.getResources().getStringArray(R.array.answer);
		mGroupLayout = groupLayout;
		mChildLayout = childLayout;
	}

	@Override
	public int getGroupCount() {
		return mQuestions.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mQuestions[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mAnswers[groupPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Each group has one child, so this is always 0. Stable IDs hold because both arrays are
		// final and set only in the constructor.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mGroupLayout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.question_tv)).setText(mQuestions[groupPosition]);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mChildLayout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.answer_tv)).setText(mAnswers[groupPosition]);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Answer rows are display-only and take no clicks.
		return false;
	}
}
