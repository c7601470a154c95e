/*
 * Host-side waiting screen shown while Apple phones connect. It overrides the base per-stage hooks
 * for access-point creation, closing, version conflicts, waiting and connection success. Each hook
 * toggles the inherited widgets plus three extra views: a reminder line, and a layout showing the
 * local AP name. When RECEIVE_DATA_ACTIVITY_START arrives, or the receive model flags a pending
 * start on resume, it clears the flag, opens NatIosReceiveDataActivity and closes itself.
 * getIMessages lists the messages it subscribes to, and a wait timeout shows the connect-failed
 * dialog.
 */
package com.obtatec.dataghost.ios.ui;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.nat.NatWaitPhonesActivity;
import com.obtatec.dataghost.ios.ui.component.WaitIosPhonesGalleryAdapter;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.share.ui.nat.NatAppShareNaviActivity;
import com.obtatec.dataghost.statics.StaticCreator;
import com.obtatec.dataghost.util.LogUtil;

public class NatIosWaitPhonesActivity extends NatWaitPhonesActivity{
	
	private static final String TAG = "NatIosWaitPhonesActivity";
	private TextView mNaviMessageRemindTV;
	private LinearLayout mNaviLocalApLayout;
	private TextView mNaviLocalAp;
	
	@Override
	protected void getViews() {
		super.getViews();
		// These three fields stay null until this runs, and most of the stage hooks below
		// dereference them.
		mNaviMessageRemindTV = (TextView) findViewById(R.id.navi_message_remind_tv);
		mNaviLocalApLayout = (LinearLayout) findViewById(R.id.navi_local_aplayout);
		mNaviLocalAp = (TextView) findViewById(R.id.navi_local_ap);
	}
	
	@Override
  protected void setContent() {
      super.setContent();
      // Stored in the inherited mReceiverAdapter and given a fixed small-phone drawable, unlike
      // the receive page, which asks getNatFindPhonesGalleryImageId.
      mReceiverAdapter = new WaitIosPhonesGalleryAdapter(R.drawable.new_phone_transfer_small, getNatFindPhonesGalleryTextColor());
      phones_gallary.setAdapter(mReceiverAdapter);
      // Initial state: navigation button hidden, message text cleared, iOS reminder shown, install
      // prompt hidden.
      navi_bt.setVisibility(View.GONE);
      mNaviMessageRemindTV.setVisibility(View.VISIBLE);
      navi_message_tv.setText("");
      mNaviMessageRemindTV.setText(R.string.ios_new_phone_show_info);
      navi_install_ami_prompt_tv.setVisibility(View.GONE);
  }
	
	@Override
	protected void handleApCreatingWidgetStatus() {
		navi_message_tv.setText("");
		navi_bt.setVisibility(View.GONE);
		mNaviMessageRemindTV.setVisibility(View.VISIBLE);
		mNaviMessageRemindTV.setText(R.string.ios_new_phone_show_info);
	}

	@Override
	protected void handleVersionConflictHighWidgetStatus() {
		// Both version-conflict directions end in the same state: install prompt shown, message
		// cleared, button and reminder hidden.
		navi_message_tv.setText("");
		navi_install_ami_prompt_tv.setVisibility(View.VISIBLE);
		navi_bt.setVisibility(View.GONE);
		mNaviMessageRemindTV.setVisibility(View.GONE);
	}
	
	@Override
	protected void handleVersionConflictLowWidgetStatus() {
		navi_message_tv.setText("");
		navi_install_ami_prompt_tv.setVisibility(View.VISIBLE);
		navi_bt.setVisibility(View.GONE);
		mNaviMessageRemindTV.setVisibility(View.GONE);
	}
	
	@Override
	protected void handleApCreateSuccessUI() {
		// Starts the scanning animation, hides the connecting image and shows the AP name taken
		// from the host connect model.
		showScanningImage();
		connectting_image.setVisibility(View.GONE);
		mNaviLocalApLayout.setVisibility(View.VISIBLE);
		mNaviLocalAp.setText(ModelManager.getHostConnectModel().getApName());
	}
	
	@Override
	protected void handleApCreateFailedWidgetStatus() {
		// Only the reminder and the AP layout are hidden; the other widgets keep whatever state
		// they had.
		mNaviMessageRemindTV.setVisibility(View.GONE);
		mNaviLocalApLayout.setVisibility(View.GONE);
	}

	@Override
	protected void handleApClosedUI() {
		// The base closed handling runs first, then the AP name layout is hidden;
		// handleApClearedUI follows the same order.
		super.handleApClosedUI();
		mNaviLocalApLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected void handleApClearedUI() {
		super.handleApClearedUI();
		mNaviLocalApLayout.setVisibility(View.GONE);
	}
	
	
  @Override
  protected void handleConnectWaitingWidgetStatus() {
      // Waiting state: waiting-for-iOS-phone status, reminder visible, install prompt and button
      // hidden, AP name shown again from the model.
      phone_status_tv.setText(R.string.connect_waiting_ios_phone);
      navi_message_tv.setText("");
      navi_install_ami_prompt_tv.setVisibility(View.GONE);
      navi_bt.setVisibility(View.GONE);
      mNaviMessageRemindTV.setVisibility(View.VISIBLE);
      mNaviMessageRemindTV.setText(R.string.ios_new_phone_show_info);
      mNaviLocalApLayout.setVisibility(View.VISIBLE);
      mNaviLocalAp.setText(ModelManager.getHostConnectModel().getApName());
  }

  	@Override
  	protected void showScanningImage() {
  		LogUtil.d(TAG, "showScanningImage");
  		scanning_image.setVisibility(View.VISIBLE);
  		Animation mBigAnimation = null;
  		// The image is made visible first; if an animation has already started, it returns so a
  		// repeated call does not restart it.
  		if (null != scanning_image.getAnimation() && scanning_image.getAnimation().hasStarted()) {
  			return;
  		}
  		mBigAnimation = AnimationUtils.loadAnimation(this, R.anim.scanning_find_mobile);
  		// A repeat count of Integer.MAX_VALUE keeps the scan animation looping until
  		// hideScanningImage or a new animation replaces it.
  		mBigAnimation.setRepeatCount(Integer.MAX_VALUE);
  		scanning_image.startAnimation(mBigAnimation);
  	}
	
	@Override
	protected void handleConnectSuccessUI() {
		// Records a "connectedPage" event, then swaps the scanning animation for the success image
		// and connecting line and hides the AP name.
		StaticCreator.getStaticImpl().submitEvent("connectedPage");
		phone_status_tv.setText(R.string.connected_wait_for_receive_data);
		navi_message_tv.setText("");
		navi_install_ami_prompt_tv.setVisibility(View.GONE);
		navi_bt.setVisibility(View.GONE);
		mNaviMessageRemindTV.setVisibility(View.VISIBLE);
		mNaviMessageRemindTV.setText(R.string.ios_new_phone_show_info);
		hideScanningImage();
		connectting_image.setBackgroundResource(R.drawable.connect_success);
		connectting_image.setVisibility(View.VISIBLE);
		connect_line_image.setVisibility(View.VISIBLE);
		mNaviLocalApLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Connect failure leaves the widgets unchanged here; the failure dialog comes from
	 * S_CONNCECT_WAIT_TIMEOUT in handleMessage.
	 */
	@Override
	protected void handleConnectFailedWidgetStatus() {
		
	}

	@Override
	public int getTitleId() {
		return R.string.receive_apple_data;
	}

	@Override
	protected void handleMessage(IMessage iMessage, Object object) {
	    // Only these two messages are acted on; super is not called, so any other message passed
	    // in is ignored here.
	    if (iMessage == ExMessage.RECEIVE_DATA_ACTIVITY_START) {
          LogUtil.i("收到启动receive页面的消息，iMessage=" + iMessage);
          handleReceiveStart();
      } else if (iMessage == ExMessage.S_CONNCECT_WAIT_TIMEOUT) {
      	showConnectFailedDialog();
      }
	}
	
	private void handleReceiveStart() {
      // The flag is cleared before launching, so a later onResume does not open the receive page a
      // second time.
      ModelManager.getReceiveModel().setNeedStartReceive(false);
      Intent intent = new Intent(NatIosWaitPhonesActivity.this, NatIosReceiveDataActivity.class);
      // If the receive activity is already in the task, the activities above it are cleared
      // instead of stacking a new copy; finish then closes this waiting page.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // A start recorded in the receive model is acted on whenever this page resumes.
        if (ModelManager.getReceiveModel().isNeedStartReceive()) {
            handleReceiveStart();
        }
    }
	
	@Override
	protected IMessage[] getIMessages() {
		return new IMessage[] {ExMessage.S_AP_CREATE_BEGIN, ExMessage.S_AP_CREATE_SUCCESS, 
				ExMessage.S_AP_CREATE_FAILED, ExMessage.S_AP_CLOSED, ExMessage.S_AP_CLEARED, 
				ExMessage.S_CONNCECT_WAIT, ExMessage.S_CONNCECT_ASSURE, ExMessage.CS_CONNECT_FAILED, 
				ExMessage.CS_CONNECT_SUCCESS, ExMessage.UPGRADING, ExMessage.RECEIVE_PREPARE, 
				ExMessage.RECEIVE_DATA_BEGIN, ExMessage.RECEIVE_DATA_ACTIVITY_START, ExMessage.S_CONNCECT_WAIT_TIMEOUT };
	}
	
	@Override
	protected void shareApp() {
		// Records a "forOldClick" event and opens the share page tagged "Ios" through the
		// Activity_From extra. It then closes this page and stops the host, in that order.
		StaticCreator.getStaticImpl().submitEvent("forOldClick");
		Intent intent = new Intent(NatIosWaitPhonesActivity.this, NatAppShareNaviActivity.class);
		intent.putExtra("Activity_From", "Ios");
		startActivity(intent);
		finish();
		HostConnectManager.getInstance().stopHost();
	}
	
	@Override
	protected String getConnectFailedPromptMessage() {
		return getString(R.string.connect_failed_prompt_ios);
	}
	
	@Override
	protected boolean isPrivateActivity() {
		return false;
	}
}
