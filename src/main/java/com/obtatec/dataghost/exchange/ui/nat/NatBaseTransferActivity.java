/*
 * Shared base for the transfer screens: it binds the common views, sets their initial state, and
 * gives subclasses helpers to style the navigation button, phone image, progress text and time
 * estimates. Time and reminder texts are built as three-part spans: a 16sp front, an enlarged
 * orange middle and a 16sp back, with the ends greyed in private mode. A failure dialog and
 * handleAbandonedUI both finish the page, reset the role to UnAssign, open the matching entrance
 * page and call the subclass's destoryConnect. A screen wake lock is taken on request and dropped
 * on every pause, and Home or Power keys close the page unless a receive, recover or send is in
 * progress.
 */
package com.obtatec.dataghost.exchange.ui.nat;

import amigoui.app.AmigoAlertDialog;
import amigoui.widget.AmigoButton;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.PowerManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.env.DataGhostEnv.DataGhostRole;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.model.ReceiveStatus;
import com.obtatec.dataghost.exchange.model.RecoverStatus;
import com.obtatec.dataghost.exchange.model.SendStatus;
import com.obtatec.dataghost.ui.nat.NatEntranceActivity;
import com.obtatec.dataghost.ui.nat.NatEntrancePrivateActivity;
import com.obtatec.dataghost.util.CommonUtil;
import com.obtatec.dataghost.util.DataGhostUtil;
import com.obtatec.dataghost.util.LogUtil;

public abstract class NatBaseTransferActivity extends NatBaseReceiveActivity {
	/**
	 * Orange for the highlighted middle of spans; setTransferProgressTv repeats the same value
	 * inline in its HTML.
	 */
	protected static final String COLOR_ORANGE = "#FF9000";
	/**
	 * Grey used in private mode for the front and back parts of the three-part spans.
	 */
	protected static final String COLOR_PRIVATE = "#5a5a5a";
	protected TextView my_phone_tv;
	protected TextView phone_status_tv;
	protected TextView navi_message_tv;
	protected AmigoButton naviBtn;
	protected Gallery phones_gallary;

	protected ImageView scanning_image;
	protected ImageView connectting_image;

	protected ImageView my_phone;
	protected ImageView connect_line_image;
	protected ImageView connect_phones_back;
	
	protected AmigoAlertDialog transferFailAlertDialog;
	protected TextView navi_install_ami_prompt_tv;
	protected AmigoButton continueTransBt;
	
	/**
	 * Non-null only while held; acquireWakeLock and releaseWakeLock rely on this so the lock is
	 * not taken or released twice.
	 */
	protected PowerManager.WakeLock wakeLock = null;
	
	@Override
	protected void beforeSetContentView() {
		super.beforeSetContentView();
	}
	
	@Override
	protected void getViews() {
		// Each view is looked up in the current content view, so the layout must already be set;
		// an id missing from that layout leaves its field null.
		my_phone_tv = (TextView) findViewById(R.id.my_phone_tv);
		phone_status_tv = (TextView) findViewById(R.id.phone_status_tv);
		navi_message_tv = (TextView) findViewById(R.id.navi_message_tv);
		naviBtn = (AmigoButton) findViewById(R.id.navi_bt);
		phones_gallary = (Gallery) findViewById(R.id.phones_gallery);
		scanning_image = (ImageView) findViewById(R.id.scanning_image);
		connectting_image = (ImageView) findViewById(R.id.connectting_image);
		my_phone = (ImageView) findViewById(R.id.my_phone);
		connect_line_image = (ImageView) findViewById(R.id.connect_line_image);
		continueTransBt = (AmigoButton)findViewById(R.id.continue_bt);
		navi_install_ami_prompt_tv = (TextView)findViewById(R.id.navi_install_ami_prompt_tv);
		connect_phones_back = (ImageView)findViewById(R.id.connect_phones_back);
	}

	@Override
	protected void setContent() {
		// Initial state: the connected image and scan ring are shown, and the continue button and
		// install prompt are hidden.
		String myPhoneToken =  DataGhostUtil.getDeviceName();
		my_phone_tv.setText(getString(R.string.my_phone) + "："+myPhoneToken);
		connectting_image.setBackgroundResource(R.drawable.connect_success);
		connectting_image.setVisibility(View.VISIBLE);
		scanning_image.setVisibility(View.VISIBLE);
		continueTransBt.setVisibility(View.GONE);
		navi_install_ami_prompt_tv.setVisibility(View.GONE);
	}
	
	protected void setNaviBtnBackground(int background){
		// 0 selects green and 1 red; any other value falls back to green.
		switch (background) {
		case 0:
			naviBtn.setBackgroundResource(R.drawable.button_green_selector);
			break;
		case 1:
			naviBtn.setBackgroundResource(R.drawable.button_red_selector);
			break;
		default:
			naviBtn.setBackgroundResource(R.drawable.button_green_selector);
			break;
		}
	}
	
	protected void setMyPhoneImageResource(int imageResoucre){
		// 0 shows the root-ok image and 1 the big phone image; any other value leaves the current
		// image unchanged.
		switch (imageResoucre) {
		case 0:
			my_phone.setImageResource(R.drawable.root_ok);
			break;
		case 1:
			my_phone.setImageResource(R.drawable.phone_transfer_phone_big);
			break;
		default:
			break;
		}
	}
	
	/**
	 * @param expectedTime 预计完成的时间
	 * @param frontStr 时间前的文字
	 */
	protected void setCompletedExpectedTime(String expectedTime,int frontStr,int suffix) {
		// A null or empty time leaves the message text as it was.
		if (!TextUtils.isEmpty(expectedTime)) {
			String tempStr = getString(frontStr) + expectedTime + getString(suffix);
			int freontLength = getString(frontStr).length();
			int centreLength = ("" + expectedTime).length();
			// Example: front "About " (6 chars), time "3 min" (5) and suffix " left" (5) give
			// spans 0–6 and 11–16 at 16sp, and 6–11 at 24sp in orange.
			int backLength = getString(suffix).length();
			
	        Spannable wordtoSpan = new SpannableString(tempStr);
	        wordtoSpan.setSpan(new AbsoluteSizeSpan(CommonUtil.sp2px(getApplicationContext(), 16)), 0, freontLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        wordtoSpan.setSpan(new AbsoluteSizeSpan(CommonUtil.sp2px(getApplicationContext(), 24)), freontLength, freontLength + centreLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        wordtoSpan.setSpan(new AbsoluteSizeSpan(CommonUtil.sp2px(getApplicationContext(), 16)), freontLength + centreLength, freontLength + centreLength + backLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor(COLOR_ORANGE)), freontLength ,freontLength + centreLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        // In private mode only the front and back turn grey; the time keeps its orange.
	        if(DataGhostEnv.isFromPrivate()){
	        	wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor(COLOR_PRIVATE)), 0 , freontLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor(COLOR_PRIVATE)), freontLength + centreLength , freontLength + centreLength + backLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        }
	        navi_message_tv.setText(wordtoSpan);
		}
	}
	
	/**
	 * Unlike the three-part overload, an empty time clears the message, there is no suffix, and
	 * private mode adds no grey.
	 */
	protected void setCompletedExpectedTime(int progress, String timeStr, int frontStr, int progressLabel) {
		if (TextUtils.isEmpty(timeStr)) {
			navi_message_tv.setText("");
		} else {
			// The progress label comes first, then the progress percent, then the front text.
			// Only the time is enlarged and orange. Label "Done ", 40 and front "ETA " give a
			// 13-character 16sp prefix.
			String tempStr = getString(progressLabel) + progress + "%," + getString(frontStr) + timeStr;
			String contentStr = getString(progressLabel) + progress + "%," + getString(frontStr);
			int freontLength = contentStr.length();
			int centreLength = ("" + timeStr).length();

			Spannable wordtoSpan = new SpannableString(tempStr);
			wordtoSpan.setSpan(new AbsoluteSizeSpan(CommonUtil.sp2px(getApplicationContext(), 16)), 0, freontLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			wordtoSpan.setSpan(new AbsoluteSizeSpan(CommonUtil.sp2px(getApplicationContext(), 24)), freontLength, freontLength + centreLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor(COLOR_ORANGE)), freontLength, freontLength + centreLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			
			navi_message_tv.setText(wordtoSpan);
		}
	}
	
	/**
	 * Same span layout as the three-part setCompletedExpectedTime, but the result is returned
	 * instead of set, and there is no empty check; each argument must be non-null because its
	 * length is read.
	 */
	protected Spannable getReminderTv(String frontTv,String tobeSpanTv,String backTv){
		String tempStr = frontTv + tobeSpanTv+ backTv;
		int freontLength = frontTv.length();
		int centreLength = tobeSpanTv.length();
		int backLength = backTv.length();
		
        Spannable wordtoSpan = new SpannableString(tempStr);
        wordtoSpan.setSpan(new AbsoluteSizeSpan(CommonUtil.sp2px(getApplicationContext(), 16)), 0, freontLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        wordtoSpan.setSpan(new AbsoluteSizeSpan(CommonUtil.sp2px(getApplicationContext(), 24)), freontLength, freontLength + centreLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        wordtoSpan.setSpan(new AbsoluteSizeSpan(CommonUtil.sp2px(getApplicationContext(), 16)), freontLength + centreLength, freontLength + centreLength + backLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor(COLOR_ORANGE)), freontLength ,freontLength + centreLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        if(DataGhostEnv.isFromPrivate()){
        	wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor(COLOR_PRIVATE)), 0 , freontLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor(COLOR_PRIVATE)), freontLength + centreLength , freontLength + centreLength + backLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return wordtoSpan;
	}
	
	/**
	 * 设置发送过程中的预计完成的时间
	 * @param expectedTime
	 */
	protected void setSendCompletedExpectedTime(String expectedTime) {
		setCompletedExpectedTime(expectedTime,R.string.expected_time_to_send_complete1,R.string.expected_time_to_send_complete2);
	}

	protected void setSendCompletedExpectedTime(int progress , String timeStr) {
		// The send-complete front text follows the already-completed label and percent, so the
		// message reads label, percent, front text, then time.
		setCompletedExpectedTime(progress, timeStr, R.string.expected_time_to_send_complete1, R.string.already_completed);
	}
	/**
	 * 设置接收过程中的预计完成的时间
	 * @param expectedTime
	 */
	protected void setReceiveCompletedExpectedTime(String expectedTime) {
		setCompletedExpectedTime(expectedTime,R.string.expected_time_to_receive_complete1,R.string.expected_time_to_receive_complete2);
	}
	
	protected void showArrowUpAnmi(ImageView imaView, int pictureId, int anmiId) {
		imaView.setVisibility(View.VISIBLE);
		imaView.setImageResource(pictureId);
		// The looping animation starts only when none is attached or the attached one has not
		// started, so repeated calls don't restart it mid-cycle.
		if(imaView.getAnimation() == null || !imaView.getAnimation().hasStarted()){
			Animation mBigAnimation = AnimationUtils.loadAnimation(this, anmiId);
			mBigAnimation.setRepeatCount(Integer.MAX_VALUE);
			imaView.startAnimation(mBigAnimation);
		}
	}
	
	protected void setTransferProgressTv(String preStr, int progress) {
		// preStr is parsed as HTML together with the percent, so any markup in it is rendered;
		// only the percent is shown in orange.
		phone_status_tv.setText(Html.fromHtml(preStr +"<font color=#FF9000>"+progress+"%</font>"));
	}

	
	protected abstract void destoryConnect();
	
	protected void showTransferFailAlertDialog(final Context ctx, int msgId, String title) {
    	// A new dialog is built only when none is showing, so repeated failures don't stack
    	// dialogs.
    	if (transferFailAlertDialog == null || !transferFailAlertDialog.isShowing()) {
			AmigoAlertDialog.Builder builder = new AmigoAlertDialog.Builder(ctx);
			builder.setTitle(title);
			// Not cancelable, so the sure button is the only way out, and its handler always runs
			// the exit steps.
			builder.setCancelable(false);
			builder.setMessage(msgId);
			builder.setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Finishes, runs the subclass hook, returns to the entrance page and tears
					// down the connection, in that order.
					finish();
					handeDialogClick();
					backToEntranceActivity(ctx);
					destoryConnect();
				}
			});
			transferFailAlertDialog = builder.create();
			transferFailAlertDialog.show();
		}
    }
	
	private void backToEntranceActivity(Context ctx) {
		Intent intent = null;
		if (DataGhostEnv.isFromPrivate()) {
			intent = new Intent(ctx, NatEntrancePrivateActivity.class);
		}else {
			intent = new Intent(ctx, NatEntranceActivity.class);
		}
		// The role is reset before the entrance page starts.
		DataGhostEnv.setDataGhostRole(DataGhostRole.UnAssign);
		startActivity(intent);
	}
	
	protected void handeDialogClick(){
		
	}
	
	protected void handleAbandonedUI() {
		// Same exit steps as the dialog's sure button, minus the handeDialogClick hook; the role
		// is reset here and again in backToEntranceActivity.
		finish();
		DataGhostEnv.setDataGhostRole(DataGhostRole.UnAssign);
		backToEntranceActivity(this);
		destoryConnect();
	}
	
	protected abstract boolean isNeedWakeLock();
	
	protected void acquireWakeLock() {
		// Takes the lock only when none is held and the subclass asks for it; SCREEN_DIM_WAKE_LOCK
		// keeps the screen on, dimmed, while held.
		if (wakeLock == null && isNeedWakeLock()) {
			PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			// The lock is tagged with the concrete subclass name.
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getName());
			wakeLock.acquire();
			LogUtil.i("acquireWakeLock");
		}
	}

	protected void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			// Nulled so the next acquireWakeLock creates a fresh lock.
			wakeLock = null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Released on every pause, so a page that still needs the screen on must acquire the lock
		// again after resuming.
		releaseWakeLock();
	}
	
	@Override
	public void onHomePressed() {
		onPressed();
	}

	@Override
	public void onHomeLongPressed() {
		onPressed();
	}
	
	@Override
	public void onPowerPressed() {
		onPressed();
	}
	
	/**
	 * Home, long Home and Power all finish the page unless a transfer is in progress.
	 */
	private void onPressed(){
		if(!ignore()){
			LogUtil.e("finish");
			finish();
		}
	}
	
	private boolean ignore(){
		// True while the receive, recover or send model reports an active state; in that case key
		// presses leave the page open.
		return ReceiveStatus.isReceiving(ModelManager.getReceiveModel().getReceiveStatus())
				|| RecoverStatus.isRecovering(ModelManager.getRecoverModel().getRecoverStatus())
				|| SendStatus.isSending(ModelManager.getSendModel().getSendStatus());
	}
}
