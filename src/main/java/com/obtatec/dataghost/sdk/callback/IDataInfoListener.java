package com.obtatec.dataghost.sdk.callback;

import com.obtatec.dataghost.sdk.vo.connect.PrivateDataInfo;

/**
 * 交换数据信息（私密空间信息）时的回调
 */
public interface IDataInfoListener {

    /** 本机的私密空间信息，可为 null */
    PrivateDataInfo getLocalPrivateDataInfo();

    /** 收到对方的私密空间信息 */
    void onRemoteDataInfo(PrivateDataInfo remote);
}
