/*
 * Nat image grid built on NatItemsAdapter. getView shows a thumbnail through
 * ImageItemAdapter.bindThumbnail plus a checkbox. Unlike its parent, whose bindClick does nothing,
 * it attaches its own listener, so tapping the cell or the checkbox toggles the item. The
 * selection and the ITEMS_SELECTED_CHANGE message come from the inherited toggle.
 */
package com.obtatec.dataghost.data.ui.component.nat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.ui.component.ImageItemAdapter;

/**
 * Nat 图片网格：缩略图加勾选框，点击格子切换。
 */
public class NatImageItemAdapter extends NatItemsAdapter {

    public NatImageItemAdapter(Activity activity, String dirName, DataType dataType) {
        super(activity, dirName, dataType);
    }

    @Override
    protected int getRowLayout() {
        return R.layout.nat_image_show_list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mActivity).inflate(getRowLayout(), parent, false);
        final IDataInfo info = getItem(position);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.image_show_checkbox);
        // The tag lets a handler that only has the checkbox find its item.
        checkBox.setTag(info);
        // A recycled cell gets its checked state reset here on every bind.
        checkBox.setChecked(mSelectedList.contains(info.getID()));
        ImageItemAdapter.bindThumbnail((ImageView) view.findViewById(R.id.image_show_iv), info);
        // The listener is set directly here, because NatItemsAdapter overrides bindClick to do
        // nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                toggle(info);
            }
        };
        view.setOnClickListener(listener);
        checkBox.setOnClickListener(listener);
        return view;
    }
}
