/*
 * Tells whether the hotspot was closed by the user or abnormally.
 */
package com.obtatec.dataghost.exchange.model;

public enum ApCloseStatus {
    /** 用户主动关闭 */
    NORMAL_CLOSED,
    /** 热点异常关闭 */
    ABNORMAL_CLOSED
}
