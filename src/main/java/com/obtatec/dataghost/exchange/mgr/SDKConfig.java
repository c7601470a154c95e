package com.obtatec.dataghost.exchange.mgr;

/**
 * 换机 SDK 的类型：与安卓手机换机，或接收苹果手机的数据
 */
public class SDKConfig {
    public enum SdkType {
        AMI, IOS
    }
}
