package com.obtatec.dataghost.data;

/**
 * DAO 查询条件：一个 selection 及其参数（null 表示全部）。
 */
public interface IQueryCondition {

    String getSelection();

    String[] getSelectionArgs();
}
