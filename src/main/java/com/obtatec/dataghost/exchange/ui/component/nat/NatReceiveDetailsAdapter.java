/*
 * Receive-details adapter with the nat row layout. It overrides getApkManagerActivity, so a click
 * on an app row opens NatApkManagerActivity instead of the default manager.
 */
package com.obtatec.dataghost.exchange.ui.component.nat;

import android.content.Context;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.ui.nat.NatApkManagerActivity;
import com.obtatec.dataghost.exchange.ui.component.ReceiveDetailsAdapter;

/**
 * Nat 接收详情列表
 */
public class NatReceiveDetailsAdapter extends ReceiveDetailsAdapter {
    public NatReceiveDetailsAdapter(Context context, boolean isCountShow) {
        super(context, isCountShow, R.layout.nat_ex_receive_detail_listview_item);
    }

    @Override
    protected Class<?> getApkManagerActivity() {
        return NatApkManagerActivity.class;
    }
}
