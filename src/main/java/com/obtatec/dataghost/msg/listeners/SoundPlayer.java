/*
 * Plays the one prompt sound for any message, ignoring which message came and its data;
 * getMessages names the five connection, transfer-result and heartbeat messages to register it
 * for.
 */
package com.obtatec.dataghost.msg.listeners;

import com.obtatec.dataghost.SoundManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.msg.MessageListener;

/**
 * 全局监听：连接、传输结果和断开时响提示音
 */
public class SoundPlayer implements MessageListener {
    private static final IMessage[] MESSAGES = {ExMessage.CS_CONNECT_SUCCESS, ExMessage.CS_CONNECT_FAILED,
            ExMessage.SEND_DATA_SUCCESS, ExMessage.RECEIVE_DATA_SUCCESS, ExMessage.HEARTBEAT_CONNECT_BREAK};

    public IMessage[] getMessages() {
        // Returns the shared array, not a copy.
        return MESSAGES;
    }

    @Override
    public void onMessage(IMessage message, Object data) {
        SoundManager.getInstance().play();
    }
}
