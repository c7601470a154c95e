/*
 * Reacts to two exchange messages: a verification request opens the encrypted-space password page
 * with request code 1000, and a receive-start request either refreshes the current receive page or
 * opens the right one. A receive-start that arrives while the page is not resumed is kept in the
 * receive model's needStartReceive flag and handled in onResume. handleReceiveStart clears that
 * flag first, so each request is acted on once. The verification result comes back through
 * onActivityResult and is sent to the remote user.
 */
package com.obtatec.dataghost.exchange.ui.nat;

import android.app.Activity;
import android.content.Intent;

import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.nat.NatBaseActivity;
import com.obtatec.dataghost.sdk.protocol.ProtocolExecutor;
import com.obtatec.dataghost.sdk.protocol.notify.NotifyType;
import com.obtatec.dataghost.util.DataGhostUtil;
import com.obtatec.dataghost.util.LogUtil;

public abstract class NatBaseReceiveActivity extends NatBaseActivity {
	
	@Override
	protected void handleMessage(final IMessage iMessage, final Object data) {
		if (iMessage == ExMessage.PRIVATE_VERIFICAT_BEGIN) {
			LogUtil.i("启动密码验证页面");
			DataGhostUtil.setFromOtherApp(true);
			// Request code 1000 must match the check in onActivityResult, or the verification
			// result is never reported.
			intentToEncryptspace(1000);
		}else if(iMessage == ExMessage.RECEIVE_DATA_ACTIVITY_START){
			LogUtil.i("收到启动receive页面的消息，iMessage=" + iMessage);
			handleReceiveStart();
		}
	}
	
	private void handleReceiveStart(){
		// Cleared before acting, so a later onResume does not repeat the same start.
		ModelManager.getReceiveModel().setNeedStartReceive(false);
		if (this instanceof NatReceiveDataActivity || this instanceof NatPriReceiveDataActivity) {
			refreshData();
		}else {
			// Any other page (for example a find-phones page) launches the receive page, then runs
			// the subclass hook.
			jumpToReceiveDataActivity();
			afterjumpToReceiveDataActivity();
		}
	}
	
	protected void afterjumpToReceiveDataActivity() {
	}

    private void jumpToReceiveDataActivity() {
        try {
            Intent intent;
            if (DataGhostEnv.isFromPrivate()) {
                LogUtil.i("启动私密换机页面");
                intent = new Intent(this, NatPriReceiveDataActivity.class);
            } else {
                LogUtil.i("启动Ami换机页面");
                intent = new Intent(this, NatReceiveDataActivity.class);
            }
            // CLEAR_TOP reuses a receive page already in the task by removing the activities above
            // it, instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (final Exception ex) {
            // A failed launch is only logged; the flag was already cleared, so it is not retried
            // on resume.
            LogUtil.e(ex.getMessage());
        }
    }
    
    protected void refreshData() {
	}

    @Override
    protected void onResume() {
        super.onResume();
        if(ModelManager.getReceiveModel().isNeedStartReceive()){
        	handleReceiveStart();
        }
    }

    /**
     * 跳转到加密空间回调
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 1000) {
            // Any result other than RESULT_OK, including a cancelled page, counts as a failed
            // verification.
            final boolean isVerificationSuccess = (resultCode == Activity.RESULT_OK) ? true : false;
            // The notify call runs on a separately started SessionThread, not inside this
            // callback.
            new SessionThread(){
                @Override
                public void run() {
                    ProtocolExecutor.notify(ModelManager.getClientConnectModel().getRemoteUserInfo(), NotifyType.Send_Verification_Result, isVerificationSuccess);
                }
            }.start();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
