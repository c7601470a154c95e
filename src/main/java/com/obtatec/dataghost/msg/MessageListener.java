/*
 * Receives the messages ExDispatcher dispatches for each message it is registered for.
 */
package com.obtatec.dataghost.msg;

/**
 * 消息监听者，消息在派发者的线程上到达
 */
public interface MessageListener {
    void onMessage(IMessage message, Object data);
}
