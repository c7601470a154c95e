/*
 * Base FragmentActivity that fixes the creation order and passes bus messages to the UI. onCreate
 * runs these steps in a set sequence: status bar color, pre-content hook, no-title feature,
 * content view, prepareData, view setup, processAfterCreate and color theming. Listeners for
 * getIMessages are registered in onResume and removed in onPause, so messages arrive only while
 * the screen is in the foreground. onMessage wraps each message and its info and posts them to a
 * Handler. Subclass handleMessage and then reFresh run there.
 */
package com.obtatec.dataghost.data.ui.nat;

import amigoui.changecolors.ChameleonColorManager;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.Window;

import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.msg.MessageListener;
import com.obtatec.dataghost.msg.RegisterManager;
import com.obtatec.dataghost.util.NatChameleonUtils;

import java.util.Arrays;

public abstract class NatBaseFragmentActivity extends FragmentActivity implements MessageListener {

    protected ActionBar mActionBar;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on that thread whichever thread called onMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is the two-element array built in onMessage: the message first, its info second.
            Object[] objs = (Object[]) msg.obj;
            NatBaseFragmentActivity.this.handleMessage((IMessage) objs[0], objs[1]);
            // reFresh runs after every delivered message, as well as on resume.
            reFresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NatChameleonUtils.setStatusBarColor(this);
        beforeSetContentView();
        // Requesting the window feature has to happen before setContentView, which Android
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentView());
        // prepareData runs before initView so views can be filled from prepared data;
        // processAfterCreate runs after views exist.
        prepareData();
        initView();
        processAfterCreate();
        ChameleonColorManager.getInstance().onCreate(this);
        if (ChameleonColorManager.isNeedChangeColor()) {
            addChameleonColor();
        }
    }

    protected void prepareData() {
    }

    protected void beforeSetContentView() {
    }

    protected abstract int getContentView();

    public void addChameleonColor() {
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            // Home finishes the activity, and the call still reaches the superclass.
            case android.R.id.home:
                onBack();
                break;
            default:
                break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    private void onBack() {
        finish();
    }

    private void initView() {
        // Views are looked up first, because setListeners and setContent use them.
        getViews();
        setListeners();
        setContent();
    }

    protected abstract void getViews();

    protected abstract void setListeners();

    protected IMessage[] getIMessages() {
        return new IMessage[] {};
    }

    protected void setContent() {
    }

    protected void processAfterCreate() {
    }

    @Override
    protected void onResume() {
        // getIMessages is called again on pause, so it should return the same messages both times
        // or some listeners stay registered.
        RegisterManager.getInstance().registerListeners(
                Arrays.asList(getIMessages()), this);
        super.onResume();
        reFresh();
    }

    @Override
    protected void onPause() {
        RegisterManager.getInstance().removeListeners(
                Arrays.asList(getIMessages()), this);
        super.onPause();
    }

    protected void reFresh() {
    }

    protected abstract void handleMessage(IMessage msg, Object info);

    @Override
    public void onMessage(IMessage msg, Object info) {
        Message message = new Message();
        message.obj = new Object[] {
                msg, info
        };
        handler.sendMessage(message);
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChameleonColorManager.getInstance().onDestroy(this);
    }
}
