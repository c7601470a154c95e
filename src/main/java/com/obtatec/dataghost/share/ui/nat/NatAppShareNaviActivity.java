/*
 * Shows the share and install instructions, with the Android or iOS section hidden according to
 * the "Activity_From" intent extra. setContent fills two prompts from HTML string resources and
 * records the "installPage" event. The local share button opens NatAppLocalShareActivity.
 */
package com.obtatec.dataghost.share.ui.nat;

import amigoui.widget.AmigoButton;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.nat.NatBaseActivity;
import com.obtatec.dataghost.statics.StaticCreator;

/***
 * 用于显示分享界面
 *
 */

public class NatAppShareNaviActivity extends NatBaseActivity{
	
	private LinearLayout share_android_layout;
	private LinearLayout share_app_bottom;
	private LinearLayout share_ios_layout;
	private AmigoButton share_local_bt;

	@Override
	protected int getContentView() {
		return R.layout.nat_activity_share_navi;
	}

	@Override
	protected void getViews() {
		share_local_bt = (AmigoButton) findViewById(R.id.share_local_bt);
		share_android_layout = (LinearLayout) findViewById(R.id.share_app_android);
		share_ios_layout = (LinearLayout) findViewById(R.id.share_app_ios);
        share_app_bottom = (LinearLayout) findViewById(R.id.share_app_bottom);
	}

	@Override
	protected void setContent() {
		super.setContent();
		// The caller's extra picks which platform section stays visible. Only "Android", "Ios" and
		// "About" have cases in setShareUi, so any other value leaves every section shown.
		String from = getIntent().getStringExtra("Activity_From");
		setShareUi(from);
		StaticCreator.getStaticImpl().submitEvent("installPage");
		// Html.fromHtml turns markup in these string resources into styled spans instead of
		// showing the tags as literal text.
		Spanned local_prompt2_str =Html.fromHtml(getResources().getString(R.string.share_local_prompt2));
		TextView local_prompt2_tv = (TextView) findViewById(R.id.local_prompt2_tv);
		local_prompt2_tv.setText(local_prompt2_str);
		
		Spanned net_prompt3_str =Html.fromHtml(getResources().getString(R.string.share_net_prompt3));
		TextView net_prompt3_tv = (TextView) findViewById(R.id.net_prompt3_tv);
		net_prompt3_tv.setText(net_prompt3_str);
	}

	@Override
	protected void setListeners() {
		share_local_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opening the local share screen is what closes any hotspot, disables mobile data
				// and starts the Wi‑Fi share, all in that activity's beforeSetContentView.
				startActivity(new Intent(NatAppShareNaviActivity.this, NatAppLocalShareActivity.class));
			}
		});
	}

	@Override
	protected void handleMessage(IMessage msg, Object data) {
		
	}

	@Override
	public int getTitleId() {
		return R.string.m2017_replace_install_instructions_title;
	}

	@Override
	public void addChameleonColor() {

	}

	/**
	 * "Android" removes the iOS section. "Ios" removes the Android section and hides the bottom
	 * block with INVISIBLE, which unlike GONE still keeps its space in the layout. "About" changes
	 * nothing.
	 */
	protected void setShareUi(String activFrom){
		switch (activFrom){
			case "Android":
				share_ios_layout.setVisibility(View.GONE);
				break;
			case "Ios":
				share_android_layout.setVisibility(View.GONE);
				share_app_bottom.setVisibility(View.INVISIBLE);
				break;
			case "About":
				break;
		}
	}
}
