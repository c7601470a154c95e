package com.obtatec.dataghost;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.msg.MessageListener;
import com.obtatec.dataghost.msg.RegisterManager;
import com.obtatec.dataghost.statics.StaticCreator;

import java.util.Arrays;

/**
 * Runs creation hooks in a fixed order: window setup, layout, prepareData, then getViews,
 * setListeners and setContent, then processAfterCreate. Afterwards it registers for the messages
 * from getIMessages. Each delivered message is posted to a Handler, so handleMessage and the
 * following reFresh run on the main thread. Resume and pause are reported to the statistics
 * implementation, and onDestroy removes the listener registrations.
 */
public abstract class BaseActivity extends Activity implements MessageListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        setContentView(getContentView());
        prepareData();
        initView();
        processAfterCreate();
        // Registration comes after the views are set up, so a delivered message's handler can use
        // them.
        RegisterManager.getInstance().registerListeners(Arrays.asList(getIMessages()), this);
    }

    /**
     * 在setContentView之前应该做的事
     */
    protected void beforeSetContentView() {
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 该方法的上一步需要初始数据
     */
    protected void prepareData() {

    }

    private void initView() {
        getViews();
        setListeners();
        setContent();
    }

    protected IMessage[] getIMessages() {
        return new IMessage[] {};
    }

    protected void setContent() {

    }

    /**
     * 在设置完view之后还剩下的还没来得及做的工作，一般可以在这个方法中做数据的加载等
     */
    protected void processAfterCreate() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        reFresh();
        StaticCreator.getStaticImpl().submitResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StaticCreator.getStaticImpl().submitPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls getIMessages again, so it should return the same messages as at creation for every
        // registration to be removed.
        RegisterManager.getInstance().removeListeners(Arrays.asList(getIMessages()), this);
    }

    protected void reFresh() {

    }

    /**
     * 拿到消息并且在UI线程中执行
     * 
     * @param iMessage
     * @param data
     */
    @Override
    public void onMessage(IMessage iMessage, Object data) {
        Message message = new Message();
        // The handler reads index 0 as the IMessage and index 1 as the data.
        message.obj = new Object[] { iMessage, data };
        handler.sendMessage(message);
    }

    /**
     * Created without a Looper, so it binds to the main thread that builds the activity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Object[] objs = (Object[]) msg.obj;
            BaseActivity.this.handleMessage((IMessage) (objs[0]), objs[1]);
            reFresh();
        };
    };

    public Handler getHandler() {
        return handler;
    }

    /**
     * 返回你想要显示的布局资源ID，比如R.layout.activity_main
     */
    protected abstract int getContentView();

    /**
     * 获取页面的控件，一般可以使用findViewById来获取
     */
    protected abstract void getViews();

    /**
     * 设置控件的监听器
     */
    protected abstract void setListeners();

    protected abstract void handleMessage(IMessage iMessage, Object data);
}
