/*
 * Single message value that the poller in AppLocalShareActivity dispatches and its handleMessage
 * answers by refreshing the hotspot status.
 */
package com.obtatec.dataghost.share.ui;

import com.obtatec.dataghost.msg.IMessage;

public enum ShareMessage implements IMessage {

    WIFI_AP_STATE_CHANGED;

}
