package com.obtatec.dataghost.sdk.callback;

import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;

/**
 * 主机（旧手机或接收iOS数据的手机）连接过程的回调，由主机连接管理实现
 */
public interface IHostConnectListener {

    /** 热点已开启，服务已在监听 */
    void onApCreateSuccess(String apName);

    void onApCreateFailed(AmiError.APError error);

    /** 热点已关闭：isNormalClosed 为 true 表示由 stopHost 关闭，否则为意外断开 */
    void onApClosed(boolean isNormalClosed);

    /** 客户端发来连接请求：error 为 null 时等待用户确认，否则为版本冲突（本机视角） */
    void onConnectRequest(AmiUserInfo remote, AmiError.ConnectError error);

    /** 客户端发来的连接结果（如 Client_User_Abandoned） */
    void onRemoteConnectResult(AmiUserInfo remote, AmiError.ConnectError error);
}
