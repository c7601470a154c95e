/*
 * Private-mode variant of the receive-data screen: it reuses the parent's receiving logic and
 * replaces colors, drawables, the arrow animation, the phone image and the navigation targets with
 * private versions. Leaving goes to the private entrance page, and details open the private
 * details page with the count shown.
 */
package com.obtatec.dataghost.exchange.ui.nat;

import android.content.Intent;
import android.view.View;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.ui.nat.NatEntrancePrivateActivity;

public class NatPriReceiveDataActivity extends NatReceiveDataActivity {
	
	@Override
	protected boolean isPrivateActivity() {
		return true;
	}
	
	@Override
	protected void getViews() {
		super.getViews();
		// The reminder line under the message is hidden as soon as the views are bound.
		findViewById(R.id.navi_message_remind_tv).setVisibility(View.GONE);
	}
	
	@Override
	protected void setContent() {
		super.setContent();
		my_phone_tv.setTextColor(getResources().getColor(R.color.private_textview_color_C1));
		phone_status_tv.setTextColor(getResources().getColor(R.color.private_textview_color_C1));
		navi_message_tv.setTextColor(getResources().getColor(R.color.private_textview_color_C1));
		connect_phones_back.setImageResource(R.drawable.pri_reproduction_pic_cercle);
	}
	
	@Override
	protected void initViewBackground(){
		// Private drawables for the phone, connect line, button and scan ring, replacing the
		// parent's.
		my_phone.setBackgroundResource(R.drawable.pri_phone_transfer_big);
		my_phone.setImageResource(R.drawable.pri_phone_transfer_phone_big);
		connect_line_image.setBackgroundResource(R.drawable.pri_phone_connect_line);
		naviBtn.setBackgroundResource(R.drawable.private_button_selector);
		scanning_image.setBackgroundResource(R.drawable.pri_phone_diffuse_ring_view);
	}

	@Override
	protected boolean isSupportChameleonColor() {
		return false;
	}

	@Override
	protected int getNatFindPhonesGalleryImageId() {
		return R.drawable.pri_phone_transfer_small;
	}

	@Override
	protected int getNatFindPhonesGalleryTextColor() {
		return getResources().getColor(R.color.private_textview_color_C1);
	}

	@Override
	protected void setNaviBtnBackground(int backgroundColor) {
		naviBtn.setBackgroundResource(R.drawable.private_button_selector);
	}

	@Override
	public int getTitleId() {
		return R.string.recieve_private_data;
	}
	
	@Override
	protected void backToMainActivity() {
		Intent intent = new Intent(NatPriReceiveDataActivity.this, NatEntrancePrivateActivity.class);
		// CLEAR_TOP reuses an entrance page already in the task by clearing what sits above it;
		// the close transition then plays and this page finishes.
		intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.amigo_activity_close_enter, R.anim.amigo_activity_close_exit);
		finish();
	}
	
	@Override
	protected void intentToReceiveDetails() {
		Intent intent = new Intent(NatPriReceiveDataActivity.this, NatPriReceiveDetailsActivity.class);
		// isCountShow is passed as true to the details page.
		intent.putExtra("isCountShow", true);
		startActivity(intent);
	}
	
	@Override
	protected void showArrowAnmi() {
		// The private down arrow loops with the send_down_arrows animation.
		showArrowUpAnmi(receive_arrow_down, R.drawable.pri_new_phone_receive_arrow_down, R.anim.send_down_arrows);
	}
	@Override
	protected void setMyPhoneImageResource(int imageResoucre){
		// 0 shows the private root-ok image and 1 the private big phone; other values leave the
		// image unchanged.
		switch (imageResoucre) {
		case 0:
			my_phone.setImageResource(R.drawable.pri_root_ok);
			break;
		case 1:
			my_phone.setImageResource(R.drawable.pri_phone_transfer_phone_big);
			break;
		default:
			break;
		}
	}
}
