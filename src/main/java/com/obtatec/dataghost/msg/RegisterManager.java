/*
 * Keeps one process-wide map from message to listener list, keyed by the message's equals and
 * hashCode; every method locks the single instance, and readers get copies, so a listener may
 * register or unregister while being called.
 */
package com.obtatec.dataghost.msg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息注册中心：每个消息对应一组监听者
 */
public class RegisterManager {
    private static final RegisterManager instance = new RegisterManager();

    private final Map<IMessage, List<MessageListener>> listeners = new HashMap<IMessage, List<MessageListener>>();

    private RegisterManager() {
    }

    public static RegisterManager getInstance() {
        return instance;
    }

    /**
     * A null message list or listener is ignored; lists are created on first use, and a listener
     * already present is not added again, so it is called once per dispatch.
     */
    public synchronized void registerListeners(List<? extends IMessage> messages, MessageListener listener) {
        if (messages == null || listener == null) {
            return;
        }
        for (IMessage message : messages) {
            List<MessageListener> list = listeners.get(message);
            if (list == null) {
                list = new ArrayList<MessageListener>();
                listeners.put(message, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /**
     * Messages without a list are skipped, and lists emptied here stay in the map.
     */
    public synchronized void removeListeners(List<? extends IMessage> messages, MessageListener listener) {
        if (messages == null) {
            return;
        }
        for (IMessage message : messages) {
            List<MessageListener> list = listeners.get(message);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /** 当前监听某消息的监听者快照，派发时用 */
    public synchronized List<MessageListener> getListeners(IMessage message) {
        List<MessageListener> list = listeners.get(message);
        // A fresh list every time, empty when nothing is registered, so callers never get null or
        // change the registry.
        return list == null ? new ArrayList<MessageListener>() : new ArrayList<MessageListener>(list);
    }
}
