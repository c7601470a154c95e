/*
 * Gallery adapter for at most one remote phone. update stores the peer's user info; the count is 1
 * when it is set and 0 when it is null. The single row shows a fixed image and the peer's name.
 * Subclasses pass their own image and a text colour, and 0 keeps the layout's colour.
 */
package com.obtatec.dataghost.exchange.ui.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;

/**
 * 旧手机页面的新手机画廊：显示对方手机（最多一部）
 */
public class WaitPhonesGalleryAdapter extends BaseAdapter {
    private final int imageResId;
    private final int textColor;
    private AmiUserInfo userInfo;

    public WaitPhonesGalleryAdapter() {
        this(R.drawable.new_phone_transfer_small, 0);
    }

    protected WaitPhonesGalleryAdapter(int imageResId, int textColor) {
        this.imageResId = imageResId;
        this.textColor = textColor;
    }

    /** 对方手机，null 表示还没有 */
    public void update(AmiUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int getCount() {
        // Passing null to update empties the gallery.
        return userInfo == null ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return userInfo;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ex_find_phones_gallary_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.image)).setImageResource(imageResId);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        // Read once into a local, so the null check and getName use the same value even if update
        // runs in between.
        AmiUserInfo info = userInfo;
        name.setText(info == null ? "" : info.getName());
        if (textColor != 0) {
            name.setTextColor(textColor);
        }
        return convertView;
    }
}
