/*
 * Base for the data-selection screens. It fixes the order of the subclass hooks and delivers
 * RegisterManager messages to them through its handler. onCreate runs beforeSetContentView,
 * removes the title bar, sets the layout, then runs prepareData, getViews, setListeners,
 * setContent and processAfterCreate. The activity is registered for the messages from getIMessages
 * only between onResume and onPause. onMessage does not call handleMessage itself: it posts the
 * message and its data to the handler, which calls handleMessage and then reFresh.
 */
package com.obtatec.dataghost.data.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.msg.MessageListener;
import com.obtatec.dataghost.msg.RegisterManager;

import java.util.Arrays;

public abstract class BaseFragmentActivity extends FragmentActivity implements MessageListener {
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the activity, normally the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is the two-element array built in onMessage: the message first, the data second.
            Object[] data = (Object[]) msg.obj;
            BaseFragmentActivity.this.handleMessage((IMessage) data[0], data[1]);
            reFresh();
        }
    };

    protected void prepareData() {
    }

    protected void beforeSetContentView() {
    }

    private void initView() {
        getViews();
        setListeners();
        setContent();
    }

    protected void setContent() {

    }

    protected void processAfterCreate() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        // requestWindowFeature must be called before setContentView, which is why it comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentView());
        prepareData();
        initView();
        processAfterCreate();
    }

    @Override
    protected void onResume() {
        // getIMessages is called again in onPause, so it should return the same messages each
        // time; otherwise removal would not match registration.
        RegisterManager.getInstance().registerListeners(Arrays.asList(getIMessages()), this);
        super.onResume();
        reFresh();
    }

    @Override
    protected void onPause() {
        RegisterManager.getInstance().removeListeners(Arrays.asList(getIMessages()), this);
        super.onPause();
    }

    protected void reFresh() {
    }

    protected IMessage[] getIMessages() {
        return new IMessage[]{};
    }

    protected abstract int getContentView();

    protected abstract void getViews();

    protected abstract void setListeners();

    protected abstract void handleMessage(IMessage msg, Object data);

    @Override
    public void onMessage(IMessage msg, Object data) {
        Message message = new Message();
        message.obj = new Object[]{msg, data};
        handler.sendMessage(message);
    }

    public Handler getHandler() {
        return handler;
    }
}
