/*
 * Private-mode variant of the find-phones screen: it keeps the parent's scanning and connection
 * flow and overrides the view setup, colors, drawables and each widget-state hook. Texts use the
 * private color set. The navigation button is hidden while scanning and connecting, and shown with
 * retry, back-home or disconnect text after a failure or success. Both version-conflict states
 * show the same prompt to install the new app on the old phone.
 */
package com.obtatec.dataghost.exchange.ui.nat;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import com.obtatec.dataghost.R;

public class NatPriFindPhonesActivity extends NatFindPhonesActivity {

	@Override
	protected boolean isPrivateActivity() {
		return true;
	}
	
	@Override
	protected void getViews() {
		super.getViews();
	}
	
	@Override
	protected void setContent() {
		super.setContent();
		// The private palette is applied after the parent's setup, so these colors override its
		// defaults; the button starts hidden and the prompt shows the new-phone info.
		my_phone_tv.setTextColor(getResources().getColor(R.color.private_textview_color_C1));
		phone_status_tv.setTextColor(getResources().getColor(R.color.private_textview_color_C1));
		navi_message_tv.setTextColor(getResources().getColor(R.color.private_textview_color_C2));
		navi_install_ami_prompt_tv.setTextColor(getResources().getColor(R.color.private_textview_color_C5));
		connect_phones_back.setImageResource(R.drawable.pri_reproduction_pic_cercle);
		navi_bt.setVisibility(View.GONE);
		navi_message_tv.setText("");
		navi_install_ami_prompt_tv.setText(R.string.new_phone_show_info);
	}

	@Override
	protected boolean isSupportChameleonColor() {
		return false;
	}
	@Override
	protected void initViewBackground(){
		// Private drawables for the phone, scan ring, connect line and button, replacing the
		// parent's.
		my_phone.setBackgroundResource(R.drawable.pri_phone_transfer_big);
		my_phone.setImageResource(R.drawable.pri_phone_transfer_phone_big);
		scanning_image.setImageResource(R.drawable.pri_phone_diffuse_ring_view);
		connect_line_image.setBackgroundResource(R.drawable.pri_phone_connect_line);
		navi_bt.setBackgroundResource(R.drawable.private_button_selector);
	}

	@Override
	protected int getNatFindPhonesGalleryImageId() {
		// The gallery and list getters supply the private image and colors for the found-phone
		// entries.
		return R.drawable.pri_phone_transfer_small;
	}

	@Override
	protected int getNatFindPhonesGalleryTextColor() {
		return getResources().getColor(R.color.private_textview_color_C1);
	}

	@Override
	protected int getNatFindPhonesListTextColor() {
		return getResources().getColor(R.color.private_textview_color_C3);
	}

	@Override
	public int getTitleId() {
		return R.string.recieve_private_data;
	}

	@Override
	protected void handleScanFailedWidgetStatus() {
		navi_install_ami_prompt_tv.setVisibility(View.GONE);
		navi_bt.setVisibility(View.VISIBLE);
		navi_bt.setText(R.string.retry);
		navi_message_tv.setText("");
	}

	@Override
	protected void handleConnectFailedWidgetStatus() {
		navi_install_ami_prompt_tv.setVisibility(View.GONE);
		navi_bt.setVisibility(View.VISIBLE);
		navi_bt.setText(R.string.back_to_home_page);
		navi_message_tv.setText("");
	}

	@Override
	protected void handleVersionConflictHighWidgetStatus() {
		navi_install_ami_prompt_tv.setText(R.string.old_phone_need_install_new_apk_to_connect);
		navi_bt.setVisibility(View.GONE);
		navi_message_tv.setVisibility(View.GONE);
	}

	@Override
	protected void handleVersionConflictLowWidgetStatus() {
		navi_install_ami_prompt_tv.setText(R.string.old_phone_need_install_new_apk_to_connect);
		navi_bt.setVisibility(View.GONE);
		navi_message_tv.setVisibility(View.GONE);
	}

	@Override
	protected void handleConnectSuccessWidgetStatus() {
		navi_install_ami_prompt_tv.setVisibility(View.GONE);
		navi_bt.setVisibility(View.VISIBLE);
		navi_bt.setText(R.string.disconnect);
		navi_message_tv.setText("");
	}

	@Override
	protected void handleConnectRequstingWidgetStatus() {
		navi_bt.setVisibility(View.GONE);
		navi_message_tv.setText("");
		navi_install_ami_prompt_tv.setVisibility(View.VISIBLE);
		navi_install_ami_prompt_tv.setText(R.string.new_phone_show_info);
		showConnecttingImage();
	}

	@Override
	protected void showConnecttingImage() {
		// The resource must be an animation list, because the background is cast to
		// AnimationDrawable; any other drawable throws ClassCastException.
		connectting_image.setBackgroundResource(R.anim.animation_connecting_private);
		final AnimationDrawable draw = (AnimationDrawable) connectting_image.getBackground();
		draw.start();
		// setOneShot(false) makes the frames loop instead of stopping after one pass.
		draw.setOneShot(false);
		connectting_image.setVisibility(View.VISIBLE);
	}

	@Override
	protected void handleScanningWidgetStatus() {
		navi_bt.setVisibility(View.GONE);
		navi_message_tv.setText("");
		navi_install_ami_prompt_tv.setVisibility(View.VISIBLE);
		navi_install_ami_prompt_tv.setText(R.string.new_phone_show_info);
	}

	@Override
	protected void set_G1_ColorText(TextView textView, String text) {
		textView.setTextColor(getResources().getColor(R.color.private_textview_color_G1));
		textView.setText(text);
	}

	@Override
	protected void set_C1_ColorText(TextView textView, String text) {
		textView.setTextColor(getResources().getColor(R.color.private_textview_color_C1));
		textView.setText(text);
	}

	@Override
	protected void set_C1_Color(TextView textView) {
		textView.setTextColor(getResources().getColor(R.color.private_textview_color_C1));
	}

	@Override
	protected String getScanFailedPromptMessage() {
		return getString(R.string.scan_failed_prompt_private);
	}
}
