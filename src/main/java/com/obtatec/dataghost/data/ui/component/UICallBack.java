/*
 * Callback through which a list adapter tells its screen whether the select-all checkbox should be
 * ticked.
 */
package com.obtatec.dataghost.data.ui.component;

/**
 * 列表适配器回告界面：全选框该不该勾上。
 */
public interface UICallBack {
    void setAllCheckBox(boolean checked);
}
