/*
 * Runs GetAppSizeTask's size calculation over the given list with the data type fixed to OWNAPP,
 * and overrides nothing else.
 */
package com.obtatec.dataghost.data.ui.component;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.IDataInfo;

import java.util.List;

/**
 * 自有应用的大小：与应用相同的算法，种类为 OWNAPP。
 */
public class GetOwnAppSizeTask extends GetAppSizeTask {

    public GetOwnAppSizeTask(List<IDataInfo> dataInfoList) {
        super(dataInfoList, DataType.OWNAPP);
    }
}
