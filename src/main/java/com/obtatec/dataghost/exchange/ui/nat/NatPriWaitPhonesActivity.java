/*
 * Restyles the phone-pairing wait screen of NatWaitPhonesActivity with the private palette and
 * drawables, and drives a second prompt view alongside the navigation message. setContent runs the
 * parent first, then recolours, hides the navigation button and shows the new-phone prompt. Each
 * state override below sets the message, the navigation button and that prompt for one connection
 * state.
 */
package com.obtatec.dataghost.exchange.ui.nat;

import android.view.View;

import com.obtatec.dataghost.R;

public class NatPriWaitPhonesActivity extends NatWaitPhonesActivity {

    @Override
    protected void getViews() {
        // Only delegates to the parent, so the inherited view lookup is unchanged.
        super.getViews();
    }

    protected void setContent() {
        super.setContent();
        my_phone_tv.setTextColor(getResources().getColor(R.color.private_textview_color_C1));
        phone_status_tv.setTextColor(getResources().getColor(R.color.private_textview_color_C1));
        // Message and prompt use the C2 and C5 shades, while the phone labels use C1.
        navi_message_tv.setTextColor(getResources().getColor(R.color.private_textview_color_C2));
        navi_install_ami_prompt_tv.setTextColor(getResources().getColor(
                R.color.private_textview_color_C5));
        connect_phones_back.setImageResource(R.drawable.pri_reproduction_pic_cercle);
        // The screen starts with no navigation button and an empty message, so the install prompt
        // is the only guidance shown.
        navi_bt.setVisibility(View.GONE);
        navi_message_tv.setText("");
        navi_install_ami_prompt_tv.setText(R.string.new_phone_show_info);
    }

    @Override
    protected int getNatWaitPhonesGalleryIamgeId() {
        return R.drawable.pri_phone_transfer_small;
    }

    @Override
    protected int getNatFindPhonesGalleryTextColor() {
        return getResources().getColor(R.color.private_textview_color_C1);
    }

    protected void initViewBackground() {
        my_phone.setBackgroundResource(R.drawable.pri_phone_transfer_big);
        my_phone.setImageResource(R.drawable.pri_phone_transfer_phone_big);
        scanning_image.setImageResource(R.drawable.pri_phone_diffuse_ring_view);
        connect_line_image.setBackgroundResource(R.drawable.pri_phone_connect_line);
        navi_bt.setBackgroundResource(R.drawable.private_button_selector);
    }

    @Override
    public int getTitleId() {
        return R.string.send_private_data;
    }

    protected void handleApCreatingWidgetStatus() {
        // While the access point is being created, the new-phone prompt replaces the message and
        // button. The waiting state below shows the old-phone prompt instead.
        navi_message_tv.setText("");
        navi_bt.setVisibility(View.GONE);
        navi_install_ami_prompt_tv.setVisibility(View.VISIBLE);
        navi_install_ami_prompt_tv.setText(R.string.new_phone_show_info);
    }

    @Override
    protected void handleVersionConflictHighWidgetStatus() {
        // The high conflict names the new phone as needing the newer package. The low conflict
        // below names the old phone. Both hide the button and the prompt.
        navi_message_tv.setText(R.string.new_phone_need_install_new_apk_to_connect);
        navi_bt.setVisibility(View.GONE);
        navi_install_ami_prompt_tv.setVisibility(View.GONE);
    }

    @Override
    protected void handleVersionConflictLowWidgetStatus() {
        navi_message_tv.setText(R.string.old_phone_need_install_new_apk_to_connect);
        navi_bt.setVisibility(View.GONE);
        navi_install_ami_prompt_tv.setVisibility(View.GONE);
    }

    @Override
    protected void handleConnectSuccessWidgetStatus() {
        // Once connected, only the prompt is hidden, and the message and button are left as they
        // are.
        navi_install_ami_prompt_tv.setVisibility(View.GONE);
    }

    protected void handleApCreateFailedWidgetStatus() {
        navi_install_ami_prompt_tv.setVisibility(View.GONE);
    }

    protected void handleConnectWaitingWidgetStatus() {
        navi_message_tv.setText("");
        navi_bt.setVisibility(View.GONE);
        navi_install_ami_prompt_tv.setVisibility(View.VISIBLE);
        navi_install_ami_prompt_tv.setText(R.string.old_phone_show_info);
    }

    @Override
    protected String getConnectFailedPromptMessage() {
        // Returns the private variant of the connection-failure text instead of the parent's.
        return getString(R.string.connect_failed_prompt_private);
    }

    protected boolean isSupportChameleonColor() {
        return false;
    }

    @Override
    protected boolean isPrivateActivity() {
        return true;
    }
}
