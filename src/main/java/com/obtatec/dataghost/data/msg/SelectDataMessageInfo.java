/*
 * Immutable carrier for one selection-change message. The constructor fixes the selected count,
 * the display size and the select-all flag, and the getters only read them back, so every receiver
 * of the message sees the same snapshot.
 */
package com.obtatec.dataghost.data.msg;

/**
 * ITEMS_SELECTED_CHANGE 的内容：已选条数（纯数字）、已选大小（显示用）和是否全选。
 */
public class SelectDataMessageInfo {
    private final String selectedCount;
    private final String selectedSize;
    private final boolean selectedAll;

    public SelectDataMessageInfo(String selectedCount, String selectedSize, boolean selectedAll) {
        this.selectedCount = selectedCount;
        this.selectedSize = selectedSize;
        this.selectedAll = selectedAll;
    }

    public String getSelectedCount() {
        return selectedCount;
    }

    public String getSelectedSize() {
        return selectedSize;
    }

    public boolean isSelectedAll() {
        return selectedAll;
    }
}
