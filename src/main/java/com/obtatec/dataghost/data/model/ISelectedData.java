/*
 * Selection operations the rest of the code uses without depending on ItemsDataModel directly.
 */
package com.obtatec.dataghost.data.model;

import com.obtatec.dataghost.data.DataType;

import java.util.List;

/**
 * 已选数据的查询与更新（由 ItemsDataModel 实现，两者是同一份状态）。
 */
public interface ISelectedData {

    void updateSelectedDataMap(DataType type, List<Object> ids);

    /**
     * Types that currently have at least one selected ID.
     */
    List<DataType> getSelectedDataType();

    int getSelectedCount(DataType type);

    long getSelectedSize(DataType type);

    /** 应用按 apk 加数据的最大占用计算 */
    long getSelectedMaxSize(DataType type);

    /** 已选且未被标记为无效的种类 */
    List<DataType> getEffectiveSelectedDataType();
}
