package com.obtatec.dataghost.ios.ui;

import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.ui.nat.NatReceiveDataActivity;

public class NatIosReceiveDataActivity extends NatReceiveDataActivity {

	@Override
	protected boolean isPrivateActivity() {
		return false;
	}
	
	/**
	 * Stopping the receive also stops the host.
	 */
	@Override
	protected void handleStopReceive() {
		super.handleStopReceive();
		HostConnectManager.getInstance().stopHost();
	}
	
	@Override
	protected void destoryConnect() {
		HostConnectManager.getInstance().stopHost();
	}

}
