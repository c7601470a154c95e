/*
 * Reuses the FAQ adapter's question and answer arrays unchanged and only supplies the nat group
 * and child layouts, which must hold the same question_tv and answer_tv views.
 */
package com.obtatec.dataghost.ui.component.nat;

import android.content.Context;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.ui.component.ExpandableListAdapter;

/**
 * 常见问题：每组是 R.array.qustion 的一个问题，其下一行是 R.array.answer 中同位置的回答
 */
public class NatExpandableListAdapter extends ExpandableListAdapter {

    public NatExpandableListAdapter(Context context) {
        super(context, R.layout.nat_expandable_group_list, R.layout.nat_expandable_child_list);
    }
}
