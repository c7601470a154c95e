package com.obtatec.dataghost.exchange;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.msg.MessageListener;
import com.obtatec.dataghost.msg.RegisterManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One phone's view of the exchange messages in a test: records what the managers dispatch and waits for a
 * message while running this phone's main looper (receivers and screens run there).
 */
class Phone implements MessageListener {
    final List<IMessage> messages = Collections.synchronizedList(new ArrayList<IMessage>());

    Phone() {
        RegisterManager.getInstance().registerListeners(Arrays.asList(ExMessage.values()), this);
    }

    @Override
    public void onMessage(IMessage message, Object data) {
        messages.add(message);
    }

    /** Runs the main looper until the message has come, or fails after the given seconds. */
    void await(IMessage message, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!messages.contains(message)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + message + " within " + seconds + " s; got " + messages);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // the screens get the same message on the dispatching thread and post it to the main looper
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the queue has an element, or fails after the given seconds. */
    <T> T poll(BlockingQueue<T> queue, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        T element;
        while ((element = queue.poll(20, TimeUnit.MILLISECONDS)) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("nothing within " + seconds + " s; got " + messages);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return element;
    }

    void close() {
        RegisterManager.getInstance().removeListeners(Arrays.asList(ExMessage.values()), this);
    }
}
