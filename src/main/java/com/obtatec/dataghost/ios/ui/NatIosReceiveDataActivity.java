/*
 * Receive-data screen for when this device hosts the connection and Apple phones join it. The
 * phone gallery lists remote user info from the host connect model, and the connected check reads
 * that model's status. Stopping the receive or tearing down the connection stops the host.
 */
package com.obtatec.dataghost.ios.ui;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.ui.nat.NatReceiveDataActivity;
import com.obtatec.dataghost.ios.ui.component.WaitIosPhonesGalleryAdapter;

public class NatIosReceiveDataActivity extends NatReceiveDataActivity {

	/** 本机是主机：画廊显示连上来的苹果手机 */
	@Override
	protected void setContent() {
		super.setContent();
		// The adapter is filled once, at content setup, with the remote user info current at that
		// moment.
		WaitIosPhonesGalleryAdapter adapter = new WaitIosPhonesGalleryAdapter(getNatFindPhonesGalleryImageId(),
				getNatFindPhonesGalleryTextColor());
		adapter.update(ModelManager.getHostConnectModel().getRemoteUserInfo());
		phones_gallary.setAdapter(adapter);
	}

	/** 本机是主机，看主机的连接状态 */
	@Override
	protected boolean isConnected() {
		return ModelManager.getHostConnectModel().getConnectStatus() == HostConnectStatus.CONNECTED;
	}

	@Override
	public int getTitleId() {
		return R.string.receive_apple_data;
	}

	@Override
	protected boolean isPrivateActivity() {
		return false;
	}
	
	@Override
	protected void handleStopReceive() {
		super.handleStopReceive();
		// The base stop handling runs first, then the host is stopped.
		HostConnectManager.getInstance().stopHost();
	}
	
	@Override
	protected void destoryConnect() {
		HostConnectManager.getInstance().stopHost();
	}

}
