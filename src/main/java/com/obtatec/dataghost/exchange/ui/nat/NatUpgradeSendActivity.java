/*
 * Shows the sending side of an app upgrade between two phones. isNewPhone, read from the intent in
 * prepareData with a default of true, selects the connection model for the remote user, the status
 * wording, the title and which connection destoryConnect stops. reFresh turns the UpgradeManager
 * status into progress or result UI and resets that status to NIL after a result. Both the
 * navigation button and the back key end in handleAbandonedUI.
 */
package com.obtatec.dataghost.exchange.ui.nat;

import amigoui.widget.AmigoProgressBar;

import android.view.View;
import android.widget.Toast;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.mgr.ClientConnectManager;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.component.WaitPhonesGalleryAdapter;
import com.obtatec.dataghost.exchange.upgrade.UpgradeManager;
import com.obtatec.dataghost.exchange.upgrade.UpgradeStatus;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.util.LogUtil;

/**
 * Sending-side screen for an app upgrade. The progress bar stays visible until UpgradeManager
 * reports success or failure.
 */
public class NatUpgradeSendActivity extends NatBaseTransferActivity {
	private WaitPhonesGalleryAdapter mGalleryAdapter;
	private AmiUserInfo mAmiUserInfo = null;
	private AmigoProgressBar mUpgradeBar;
	/**
	 * Overwritten from the intent in prepareData; setContent, handleUpgrading,
	 * handleUpgradeSuccess, getTitleId and destoryConnect all read it.
	 */
	private boolean isNewPhone = true;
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
		// Stays null until this lookup runs, and setContent and both upgrade handlers dereference
		// it.
		mUpgradeBar = (AmigoProgressBar) findViewById(R.id.upgrade_progressbar);
	}

	@Override
	protected void prepareData() {
		super.prepareData();
		isNewPhone = getIntent().getBooleanExtra("isNewPhone", true);
	}

	@Override
	protected void setContent() {
		super.setContent();
		mGalleryAdapter = new WaitPhonesGalleryAdapter();
		phones_gallary.setAdapter(mGalleryAdapter);
		// The new phone reads its peer from the client model, the old phone from the host model.
		if (isNewPhone) {
			mAmiUserInfo = ModelManager.getClientConnectModel().getRemoteUserInfo();
		} else {
			mAmiUserInfo = ModelManager.getHostConnectModel().getRemoteUserInfo();
		}
		mGalleryAdapter.update(mAmiUserInfo);
		mGalleryAdapter.notifyDataSetChanged();
		naviBtn.setVisibility(View.GONE);
		mUpgradeBar.setVisibility(View.VISIBLE);
		connect_line_image.setVisibility(View.VISIBLE);
		initViewBackground();
	}

	protected void initViewBackground() {
		my_phone.setBackgroundResource(R.drawable.old_phone_transfer_big);
		connect_line_image.setBackgroundResource(R.drawable.old_phone_connect_line);
		naviBtn.setBackgroundResource(R.drawable.button_green_selector);
	}

	@Override
	protected void setListeners() {
		naviBtn.setOnClickListener(btListener);
	}

	@Override
	protected IMessage[] getIMessages() {
		// Covers send, access-point and connect-result messages plus UPGRADING.
		IMessage[] iMessages = { // 交易协议层面的消息
		ExMessage.SEND_PREPARE, ExMessage.SEND_INFO_BEGIN, ExMessage.S_AP_CLOSED, ExMessage.S_AP_CLEARED, ExMessage.SEND_INFO_SUCCESS,
				ExMessage.SEND_INFO_FAILED, ExMessage.SEND_DATA_BEGIN, ExMessage.SEND_DATA_PROCESS_UPDATE, ExMessage.SEND_DATA_SUCCESS,
				ExMessage.SEND_DATA_FAILED, ExMessage.CS_CONNECT_FAILED, ExMessage.CS_CONNECT_SUCCESS,

				// 升级协议层面的消息
				ExMessage.UPGRADING, };
		return iMessages;
	}

	@Override
	protected void handleMessage(IMessage iMessage, Object data) {
		if (iMessage == ExMessage.SEND_DATA_BEGIN || iMessage == ExMessage.SEND_DATA_PROCESS_UPDATE) {
		} else if (iMessage == ExMessage.SEND_DATA_SUCCESS) {
		}
	}

	@Override
	protected void reFresh() {
		UpgradeStatus upgradeStatus = UpgradeManager.getInstance().getUpgradeStatus();
		if (UpgradeStatus.isUpgrading(upgradeStatus)) { // 升级消息刷新
			handleUpgrading();
		} else if (upgradeStatus == UpgradeStatus.UPGRADE_SUCCESS) {
			handleUpgradeSuccess();
			// Reset after the UI update so the next reFresh matches no branch and the result stays
			// on screen.
			UpgradeManager.getInstance().setUpgradeStatus(UpgradeStatus.NIL);
		} else if (upgradeStatus == UpgradeStatus.UPGRADE_FAILED) {
			// Failure reuses the success layout (bar hidden, complete button shown), then replaces
			// the text with transfer_fail. Swapping these two calls would leave the success
			// wording showing.
			handleUpgradeSuccess();
			phone_status_tv.setText(R.string.transfer_fail);
			UpgradeManager.getInstance().setUpgradeStatus(UpgradeStatus.NIL);
		}
	}

	private void showToastByError(AmiError.TransportError transportError) {
		if (transportError == AmiError.TransportError.Receive_Cancel) {
			LogUtil.d("接收数据失败：" + transportError);
			Toast.makeText(this, R.string.opposite_stop_receive_data, Toast.LENGTH_SHORT).show();
		}
	}

	private void handleUpgrading() {
		if (isNewPhone) {
			// Names the peer: a new phone reports sending to the old phone, an old phone reports
			// sending to the new one.
			phone_status_tv.setText(getString(R.string.upgrading_transport) + getString(R.string.old_phone));
		} else {
			phone_status_tv.setText(getString(R.string.upgrading_transport) + getString(R.string.new_phone));
		}
		naviBtn.setVisibility(View.GONE);
		mUpgradeBar.setVisibility(View.VISIBLE);
	}

	private void handleUpgradeSuccess() {
		if (isNewPhone) {
			phone_status_tv.setText(getString(R.string.upgrade_send_to_old_success));
		} else {
			phone_status_tv.setText(getString(R.string.upgrade_send_to_new_success));
		}
		mUpgradeBar.setVisibility(View.GONE);
		naviBtn.setVisibility(View.VISIBLE);
		naviBtn.setText(R.string.upgrade_complete);
	}

	/**
	 * The button, the back key and the top-bar back listener all end here and share the abandon
	 * handling.
	 */
	private void handleBtClicked() {
		handleAbandonedUI();
	}

	@Override
	public int getTitleId() {
		// The title follows the role, for example isNewPhone=false gives i_am_old_mobile.
		return isNewPhone ? R.string.i_am_new_mobile : R.string.i_am_old_mobile;
	}

	@Override
	public void onBackPressed() {
		handleBtClicked();
	}

	public android.view.View.OnClickListener getOnBackClickLinstener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBtClicked();
			}
		};
	}

	@Override
	protected void destoryConnect() {
		// The new phone is the client, the old phone the host; each stops its own connection.
		if (isNewPhone) {
			ClientConnectManager.getInstance().stopClient();
		} else {
			HostConnectManager.getInstance().stopHost();
		}
	}

	@Override
	protected boolean isNeedWakeLock() {
		return false;
	}
}
