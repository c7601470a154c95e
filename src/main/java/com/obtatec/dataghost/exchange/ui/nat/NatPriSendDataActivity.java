/*
 * Restyles the send-data screen of NatSendDataActivity with the private palette and drawables.
 * getViews and setContent run the parent's version first and then hide or recolour inherited
 * views, so these changes are applied after the parent's setup. The other overrides return private
 * resource ids or set private images in place of the parent's. After a send succeeds, the
 * navigation button is hidden and the continue button is realigned.
 */
package com.obtatec.dataghost.exchange.ui.nat;

import android.view.View;
import android.widget.RelativeLayout;

import com.obtatec.dataghost.R;

public class NatPriSendDataActivity extends NatSendDataActivity {

    @Override
    protected void getViews() {
        super.getViews();
        // The reminder line under the navigation area is hidden in this variant.
        findViewById(R.id.navi_message_remind_tv).setVisibility(View.GONE);
    }

    protected void setContent() {
        super.setContent();
        // These calls run after super.setContent, so any text colour the parent set on these views
        // is replaced by the private one.
        my_phone_tv.setTextColor(getResources().getColor(R.color.private_textview_color_C1));
        phone_status_tv.setTextColor(getResources().getColor(R.color.private_textview_color_C1));
        connect_phones_back.setImageResource(R.drawable.pri_reproduction_pic_cercle);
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
        connect_line_image.setBackgroundResource(R.drawable.pri_phone_connect_line);
        continueTransBt.setBackgroundResource(R.drawable.private_button_selector);
        scanning_image.setBackgroundResource(R.drawable.pri_phone_diffuse_ring_view);
        // Whatever colour is passed, the override below applies the private selector, so 0 has no
        // effect on the result.
        setNaviBtnBackground(0);
    }

    protected void setNaviBtnBackground(int color) {
        naviBtn.setBackgroundResource(R.drawable.private_button_selector);
    }

    @Override
    public int getTitleId() {
        return R.string.send_private_data;
    }

    protected void handleSendSuccessWidgetStatus() {
        // The cast requires continueTransBt to sit in a RelativeLayout. alignWithParent makes any
        // rule anchored to a view that is GONE, such as naviBtn a few lines down, fall back to the
        // parent edge instead.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) continueTransBt.getLayoutParams();
        param.alignWithParent = true;
        continueTransBt.setLayoutParams(param);
        navi_message_tv.setText("");
        naviBtn.setVisibility(View.GONE);
        phone_status_tv.setText(R.string.data_send_success);
    }

    protected boolean isSupportChameleonColor() {
        return false;
    }

    @Override
    protected void showArrowAnmi() {
        showArrowUpAnmi(send_arrow_up, R.drawable.pri_old_phone_send_arrow_up, R.anim.send_up_arrows);
    }

    @Override
    protected void setMyPhoneImageResource(int statusId) {
        // Status 0 shows the root-ok image and 1 shows the plain big phone. Any other value leaves
        // the current image unchanged.
        switch (statusId) {
            case 0:
                my_phone.setImageResource(R.drawable.pri_root_ok);
                break;
            case 1:
                my_phone.setImageResource(R.drawable.pri_phone_transfer_phone_big);
                break;
        }
    }

    @Override
    protected boolean isPrivateActivity() {
        return true;
    }
}
