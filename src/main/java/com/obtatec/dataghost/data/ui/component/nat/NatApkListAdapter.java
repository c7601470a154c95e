/*
 * ApkListAdapter with the Nat row layout. All construction and behaviour come from the parent, and
 * only getRowLayout is overridden.
 */
package com.obtatec.dataghost.data.ui.component.nat;

import android.content.Context;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.ui.component.ApkListAdapter;
import com.obtatec.dataghost.data.ui.component.UICallBack;

/**
 * Nat 收到的 apk 列表，行为同公共版。
 */
public class NatApkListAdapter extends ApkListAdapter {

    /**
     * The context and callback go straight to the parent.
     */
    public NatApkListAdapter(Context context, UICallBack callBack) {
        super(context, callBack);
    }

    @Override
    protected int getRowLayout() {
        return R.layout.nat_apk_manager_child_item;
    }
}
