/*
 * The same scan-list adapter with the nat row layout fixed and the text colour passed in;
 * everything else is inherited.
 */
package com.obtatec.dataghost.exchange.ui.component.nat;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.ui.component.FindPhonesListAdapter;

/**
 * Nat 页面“找到的旧手机”列表；textColor 为 0 时用默认颜色
 */
public class NatFindPhonesListAdapter extends FindPhonesListAdapter {
    public NatFindPhonesListAdapter(int textColor) {
        super(R.layout.nat_ex_find_phones_list_item, textColor);
    }
}
