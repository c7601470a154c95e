/*
 * Shows the receiving side of an app upgrade on the shared connect-phones layout. setContent takes
 * the remote user from the client or host connection model, chosen by the "isNewPhone" extra, and
 * places it in the gallery. reFresh maps the UpgradeManager singleton's status onto the status
 * text, and resets that status to NIL once success or failure has been handled. The navigation
 * button and the back key both read the receive and recover models to choose between a
 * stop-confirmation dialog, the details screen, a wait toast, or leaving.
 */
package com.obtatec.dataghost.exchange.ui.nat;

import amigoui.app.AmigoAlertDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.mgr.ClientConnectManager;
import com.obtatec.dataghost.exchange.mgr.ReceiveManager;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.model.ReceiveStatus;
import com.obtatec.dataghost.exchange.model.RecoverStatus;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.component.WaitPhonesGalleryAdapter;
import com.obtatec.dataghost.exchange.upgrade.UpgradeManager;
import com.obtatec.dataghost.exchange.upgrade.UpgradeStatus;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.ui.nat.NatEntranceActivity;
import com.obtatec.dataghost.ui.nat.NatEntrancePrivateActivity;
import com.obtatec.dataghost.util.LogUtil;
import com.obtatec.dataghost.util.ToastEnumUtil;

public class NatUpgradeReceiveActivity extends NatBaseTransferActivity {
	private static final String TAG = "NatUpgradeReceiveActivity";
	private WaitPhonesGalleryAdapter mGalleryAdapter;
	private AmiUserInfo mAmiUserInfo = null;
	/**
	 * False by default, so the host connection model supplies the remote user unless the caller
	 * passes isNewPhone=true.
	 */
	private boolean isNewPhone = false;
	private View.OnClickListener btListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			handleBtClicked();
		}
	};

	@Override
	protected int getContentView() {
		return R.layout.nat_ex_connect_phones;
	}

	@Override
	protected void getViews() {
		super.getViews();
	}

	@Override
	protected void setContent() {
		super.setContent();
		mGalleryAdapter = new WaitPhonesGalleryAdapter();
		phones_gallary.setAdapter(mGalleryAdapter);

		isNewPhone = getIntent().getBooleanExtra("isNewPhone", false);
		if (isNewPhone) {
			mAmiUserInfo = ModelManager.getClientConnectModel().getRemoteUserInfo();
		} else {
			mAmiUserInfo = ModelManager.getHostConnectModel().getRemoteUserInfo();
		}
		LogUtil.i("upgrade amiUserInfo=" + mAmiUserInfo);
		mGalleryAdapter.update(mAmiUserInfo);
		mGalleryAdapter.notifyDataSetChanged();
		// Blanks both texts and hides the button; within this class the button reappears only in
		// the failure branch of reFresh.
		phone_status_tv.setText("");
		navi_message_tv.setText("");
		naviBtn.setVisibility(View.GONE);
		connect_line_image.setVisibility(View.VISIBLE);
		initViewBackground();
	}

	protected void initViewBackground() {
		my_phone.setBackgroundResource(R.drawable.new_phone_transfer_big);
		connect_line_image.setBackgroundResource(R.drawable.new_phone_connect_line);
		naviBtn.setBackgroundResource(R.drawable.button_green_selector);
	}
	
	@Override
	protected void setListeners() {
		naviBtn.setOnClickListener(btListener);
	}

	@Override
	protected IMessage[] getIMessages() {
		// Built anew on each call; covers receive, recover and connect-result messages plus
		// UPGRADING from the upgrade protocol.
		IMessage[] iMessages = { // 交易协议层面的消息
		ExMessage.RECEIVE_PREPARE, ExMessage.RECEIVE_INFO_BEGIN, ExMessage.RECEIVE_INFO_SUCCESS, ExMessage.RECEIVE_INFO_FAILED,

		ExMessage.RECEIVE_DATA_BEGIN, ExMessage.RECEIVE_DATA_PROCESS_UPDATE, ExMessage.RECEIVE_DATA_SUCCESS, ExMessage.RECEIVE_DATA_FAILED,

		ExMessage.RECOVER_PREPARE, ExMessage.RECOVER_DATA_BEGIN, ExMessage.RECOVER_DATA_PROCESS_UPDATE, ExMessage.RECOVER_DATA_SUCCESS,
				ExMessage.RECOVER_DATA_FAILED,

				ExMessage.CS_CONNECT_FAILED, ExMessage.CS_CONNECT_SUCCESS,

				// 升级协议层面的消息
				ExMessage.UPGRADING, };
		return iMessages;
	}

	@Override
	protected void processAfterCreate() {
	}

	@Override
	protected void reFresh() {
		// Checked in the order upgrading, restoring, success, failure. NIL leaves the status text as it was.
		UpgradeStatus upgradeStatus = UpgradeManager.getInstance().getUpgradeStatus();
		if (UpgradeStatus.isUpgrading(upgradeStatus)) { // 升级消息刷新
			handleUpgrading();
		} else if (upgradeStatus == UpgradeStatus.UPGRADE_RESTORING) {
			handleRestoring();
		} else if (upgradeStatus == UpgradeStatus.UPGRADE_SUCCESS) {
			handleUpgradeSuccess();
		} else if (upgradeStatus == UpgradeStatus.UPGRADE_FAILED) {
			// Resetting to NIL first means a later reFresh falls through every branch, so the
			// failure UI is applied once and then left as it is.
			UpgradeManager.getInstance().setUpgradeStatus(UpgradeStatus.NIL);
			phone_status_tv.setText(R.string.transfer_fail);
			naviBtn.setVisibility(View.VISIBLE);
			naviBtn.setText(R.string.upgrade_complete);
		}
	}

	private void handleRestoring() {
		phone_status_tv.setText(getString(R.string.upgrade_install));
	}

	private void handleUpgrading() {
		phone_status_tv.setText(getString(R.string.upgrade_receiving));
	}

	private void handleUpgradeSuccess() {
		// Cleared before navigating, so returning to this screen or another reFresh does not
		// trigger the jump to the entrance again.
		UpgradeManager.getInstance().setUpgradeStatus(UpgradeStatus.NIL);
		// The private and normal flows each have their own entrance screen.
		if(DataGhostEnv.isFromPrivate()){
			backToEntranceActivity(NatEntrancePrivateActivity.class);
		}else{
			backToEntranceActivity(NatEntranceActivity.class);
		}
	}
	
	@SuppressWarnings("rawtypes")
	private void backToEntranceActivity(Class entranceActivity) {
		Intent intent = new Intent(this, entranceActivity);
		// With CLEAR_TOP, if the entrance activity is already in the task, the activities above it
		// (this one included) are finished rather than a second entrance being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void handleMessage(IMessage iMessage, Object data) {
	}

	/**
	 * Branch order decides ties. While receiving, the stop dialog wins. A finished receive or
	 * recover opens the details screen. An active recover only shows a toast. Anything else goes
	 * through onBackPressed, which stops the client and finishes.
	 */
	private void handleBtClicked() {
		ReceiveStatus receiveStatus = ModelManager.getReceiveModel().getReceiveStatus();
		RecoverStatus recoverStatus = ModelManager.getRecoverModel().getRecoverStatus();
		if (ReceiveStatus.isReceiving(receiveStatus)) { // 正在接收，不能退出
			showStopReceiveAlertDialog();
		} else if (RecoverStatus.isRecoverFinished(recoverStatus) || ReceiveStatus.isReceiveFinished(receiveStatus)) { // 恢复完成或者接收完成，显示结果页面
			startActivity(new Intent(NatUpgradeReceiveActivity.this, NatReceiveDetailsActivity.class));
		} else if (RecoverStatus.isRecovering(recoverStatus)) { // 正在恢复
			ToastEnumUtil.builder.displayShort(R.string.please_wait);
		} else { // 正在准备中
			onBackPressed();
		}
	}

	protected void showStopReceiveAlertDialog() {
		AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(this);
		dialog.setTitle(R.string.stop_receive);
		dialog.setMessage(R.string.ex_cancel_receive_alert);
		dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The status is read again after stopReceive. The screen closes only if it is now
				// RECEIVE_PREPARE or RECEIVING_INFO; any other status keeps the screen open.
				ReceiveManager.getInstance().stopReceive(AmiError.TransportError.Receive_Cancel);
				ReceiveStatus receiveStatus = ModelManager.getReceiveModel().getReceiveStatus();
				if (receiveStatus == ReceiveStatus.RECEIVE_PREPARE || receiveStatus == ReceiveStatus.RECEIVING_INFO) {
					finish();
				}
			}
		});
		// The cancel button just dismisses the dialog and leaves the receive running.
		dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.show();
	}

	@Override
	public int getTitleId() {
		return R.string.i_am_new_mobile;
	}

	@Override
	public void onBackPressed() {
		ReceiveStatus receiveStatus = ModelManager.getReceiveModel().getReceiveStatus();
		RecoverStatus recoverStatus = ModelManager.getRecoverModel().getRecoverStatus();
		LogUtil.i("当前状态为 ：" + "receiveStatus=" + receiveStatus + ";recoverStatus" + recoverStatus);
		if (ReceiveStatus.isReceiving(receiveStatus)) { // 正在接收，不能退出
			showStopReceiveAlertDialog();
		} else if (RecoverStatus.isRecoverFinished(recoverStatus) || ReceiveStatus.isReceiveFailed(receiveStatus)) { // 恢复完成或接收失败
			destoryConnect();
			finish();
		} else if (RecoverStatus.isRecovering(recoverStatus)) { // 正在恢复
			ToastEnumUtil.builder.displayShort(R.string.please_wait);
		} else { // 正在准备中
			destoryConnect();
			finish();
		}
	}

	/**
	 * Each call returns a new listener that routes the click through onBackPressed, so the top-bar
	 * back behaves like the hardware back key.
	 */
	public android.view.View.OnClickListener getOnBackClickLinstener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
	}

	@Override
	protected void destoryConnect() {
		// Stops the client connection whatever isNewPhone holds.
		ClientConnectManager.getInstance().stopClient();
	}

	@Override
	protected boolean isNeedWakeLock() {
		return false;
	}
}
