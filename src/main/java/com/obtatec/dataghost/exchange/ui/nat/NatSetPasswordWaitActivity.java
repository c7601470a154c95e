/*
 * A waiting screen: on create it notifies the remote user with Receive_Verification, then waits
 * for a PRIVATE_VERIFICAT_END message. It sets RESULT_OK when that message's payload is true and
 * finishes either way.
 */
package com.obtatec.dataghost.exchange.ui.nat;

import android.os.Bundle;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.nat.NatBaseActivity;
import com.obtatec.dataghost.sdk.protocol.ProtocolExecutor;
import com.obtatec.dataghost.sdk.protocol.notify.NotifyType;
import com.obtatec.dataghost.util.LogUtil;

public class NatSetPasswordWaitActivity extends NatBaseActivity {


    @Override
    protected int getContentView() {
        return R.layout.nat_set_password_wait;
    }

    @Override
    protected int getTitleId() {
        return R.string.set_password_waiting_title;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The notify runs on a separate thread so onCreate returns without waiting for it.
        SessionThread ssThread = new SessionThread() {
            @Override
            public void run() {
                LogUtil.i("notify Receive_Verification");
                ProtocolExecutor.notify(ModelManager.getHostConnectModel().getRemoteUserInfo(), NotifyType.Receive_Verification);
            }
        };
        ssThread.start();
    }

    @Override
    protected IMessage[] getIMessages() {
        return new IMessage[]{ExMessage.PRIVATE_VERIFICAT_END};
    }

    @Override
    protected void handleMessage(IMessage iMessage, Object data) {
        if (iMessage == ExMessage.PRIVATE_VERIFICAT_END) {
            // data must be a Boolean; a null value would throw when it is unboxed.
            boolean isSuccess = (Boolean) data;
            if (isSuccess) {
                setResult(RESULT_OK);
            }
            // Finishes on both outcomes; when RESULT_OK was not set, the caller gets the default
            // canceled result.
            this.finish();
        }

    }
}
