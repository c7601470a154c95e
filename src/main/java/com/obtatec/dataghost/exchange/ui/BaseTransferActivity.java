/*
 * Base screen shared by the send and receive transfer activities: it keeps the screen on, binds
 * the common views, shows the device name, and offers helpers that build styled progress and
 * remaining-time text. Subclasses call these helpers as transfer events arrive and must implement
 * destoryConnect. Both exit paths, the failure dialog button and handleAbandonedUI, finish the
 * activity, reset the role to UnAssign, open EntranceActivity and then call destoryConnect.
 * setContent reads views found in getViews, so getViews must run first.
 */
package com.obtatec.dataghost.exchange.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatec.dataghost.BaseActionBarActivity;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.dialog.CustomDialog;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.ui.EntranceActivity;
import com.obtatec.dataghost.util.CommonUtil;
import com.obtatec.dataghost.util.DataGhostUtil;

public abstract class BaseTransferActivity extends BaseActionBarActivity {

    /**
     * Orange used for the highlighted middle part of styled texts and for the progress percentage.
     */
    protected static final String COLOR_ORANGE = "#FF9000";

    protected TextView my_phone_tv, phone_status_tv, navi_message_tv;
    protected Button navi_bt;
    protected Button continueTransBt;
    protected Gallery phones_gallary;

    protected ImageView connectting_image, my_phone, connect_line_image;

    /**
     * Kept so that a second failure notice is not stacked while one is already showing.
     */
    protected CustomDialog transferFailAlertDialog;

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Keeps the display awake while this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void getViews() {
        super.getViews();
        my_phone_tv = (TextView) this.findViewById(R.id.my_phone_tv);
        phone_status_tv = (TextView) this.findViewById(R.id.phone_status_tv);
        navi_message_tv = (TextView) this.findViewById(R.id.navi_message_tv);
        navi_bt = (Button) this.findViewById(R.id.navi_bt);
        phones_gallary = (Gallery) this.findViewById(R.id.phones_gallery);
        connectting_image = (ImageView) this.findViewById(R.id.connectting_image);
        my_phone = (ImageView) this.findViewById(R.id.my_phone);
        connect_line_image = (ImageView) this.findViewById(R.id.connect_line_image);
        continueTransBt = (Button)findViewById(R.id.continue_bt);
    }

    @Override
    protected void setContent() {
        String myPhoneToken = DataGhostUtil.getDeviceName();
        my_phone_tv.setText(getString(R.string.my_phone) + "：" + myPhoneToken);

        // Sets the starting state: the connected image is shown and the continue button is hidden.
        connectting_image.setBackgroundResource(R.drawable.connect_success);
        connectting_image.setVisibility(View.VISIBLE);
        
        continueTransBt.setVisibility(View.GONE);
    }

    /** 设置发送或接收完成预计剩余时间 */
    protected void setCompletedExpectedTime(String timeStr, int resFirst, int resSecond) {
        // An empty or null time clears the message instead of showing the two labels with nothing
        // between them.
        if (TextUtils.isEmpty(timeStr)) {
            navi_message_tv.setText("");
            return;
        }
        // Builds label1 + time + label2 and styles it in three ranges: the labels at 16sp and the
        // time at 24sp in orange. For example, labels of length 4 and 3 with time "5min" give
        // spans [0,4), [4,8) and [8,11).
        String text = getString(resFirst) + timeStr + getString(resSecond);
        int firstLen  = getString(resFirst).length();
        // Adding "" leaves timeStr unchanged, because it is known to be non-null here.
        int secondLen = (timeStr + "").length();
        int endLen    = getString(resSecond).length();
        Spannable wordtoSpan = new SpannableString(text);
        wordtoSpan.setSpan(new AbsoluteSizeSpan(CommonUtil.sp2px(getApplicationContext(), 16)),
                0, firstLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        wordtoSpan.setSpan(new AbsoluteSizeSpan(CommonUtil.sp2px(getApplicationContext(), 24)),
                firstLen, firstLen + secondLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        wordtoSpan.setSpan(new AbsoluteSizeSpan(CommonUtil.sp2px(getApplicationContext(), 16)),
                firstLen + secondLen, firstLen + secondLen + endLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor(COLOR_ORANGE)), firstLen, firstLen
                + secondLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        navi_message_tv.setText(wordtoSpan);
    }
    
    /**
     * 获取带样式的提示文本
     */
    protected Spannable getReminderTv(String firstText, String secondText, String thirdText){
        // Uses the same three-range styling as setCompletedExpectedTime but returns the Spannable
        // instead of setting it. All three texts must be non-null, since their lengths are read.
        String text = firstText + secondText + thirdText;
        int firstLen  = firstText.length();
        int secondLen = secondText.length();
        int endLen    = thirdText.length();
        Spannable wordtoSpan = new SpannableString(text);
        wordtoSpan.setSpan(new AbsoluteSizeSpan(CommonUtil.sp2px(getApplicationContext(), 16)),
                0, firstLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        wordtoSpan.setSpan(new AbsoluteSizeSpan(CommonUtil.sp2px(getApplicationContext(), 24)),
                firstLen, firstLen + secondLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        wordtoSpan.setSpan(new AbsoluteSizeSpan(CommonUtil.sp2px(getApplicationContext(), 16)),
                firstLen + secondLen, firstLen + secondLen + endLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor(COLOR_ORANGE)), firstLen, firstLen
                + secondLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return wordtoSpan;
    }

    /** 设置发送完成预计剩余时间 */
    protected void setSendCompletedExpectedTime(String timeStr) {
        setCompletedExpectedTime(timeStr, R.string.expected_time_to_send_complete1,
                R.string.expected_time_to_send_complete2);
    }

    /** 设置接收完成预计剩余时间 */
    protected void setReceiveCompletedExpectedTime(String timeStr) {
        setCompletedExpectedTime(timeStr, R.string.expected_time_to_receive_complete1,
                R.string.expected_time_to_receive_complete2);
    }

    /** 显示箭头向上动画 */
    protected void showArrowUpAnmi(ImageView imaView, int resId, int animationId) {
        imaView.setVisibility(View.VISIBLE);
        imaView.setImageResource(resId);
        Animation anim = imaView.getAnimation();
        // A new animation starts only when none is attached or the attached one has not started,
        // so repeated calls while it runs do not restart it. A repeat count of Integer.MAX_VALUE
        // makes it loop for practical purposes without end.
        if (anim == null || !anim.hasStarted()) {
            Animation mBigAnimation = AnimationUtils.loadAnimation(this, animationId);
            mBigAnimation.setRepeatCount(Integer.MAX_VALUE);
            imaView.startAnimation(mBigAnimation);
        }
    }

    /** 设置传输进度 */
    protected void setTransferProgressTv(String preStr, int progress) {
        // Renders preStr followed by the progress as an orange percentage through HTML. For
        // example, progress 42 ends in "42%" shown in orange. preStr is parsed as HTML too.
        phone_status_tv.setText(Html.fromHtml((preStr + "<font color=" + COLOR_ORANGE + ">"
                + progress + "%</font>")));
    }

    protected void showTransferFailAlertDialog(final Context ctx, int resId) {
        // Builds a new dialog only if none exists or the previous one is no longer showing, which
        // avoids duplicates.
        if (transferFailAlertDialog == null || !transferFailAlertDialog.isShowing()) {
            CustomDialog.Builder dialog = new CustomDialog.Builder(ctx);
            dialog.setTitle(null);
            // The dialog cannot be cancelled, so the button is the only way out and it always runs
            // the exit sequence.
            dialog.setCancelable(false);
            dialog.setMessage(resId);
            dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Exit order: finish, the subclass hook, role reset, open the entrance screen,
                    // then connection teardown by the subclass.
                    finish();
                    handeDialogClick();
                    DataGhostEnv.setDataGhostRole(DataGhostEnv.DataGhostRole.UnAssign);
                    startActivity(new Intent(ctx, EntranceActivity.class));
                    destoryConnect();
                }
            });

            transferFailAlertDialog = dialog.create();
            transferFailAlertDialog.show();
        }
    }

    /**
     * Empty by default; a subclass may override it to act when the failure dialog is confirmed,
     * before the role is reset.
     */
    protected void handeDialogClick() {

    }

    /**
     * Implemented by subclasses to tear down the transfer connection; it is called last on both
     * exit paths.
     */
    protected abstract void destoryConnect();

    /**
     * 当收到废弃数据信息的时候，UI界面都应该立即结束
     */
    protected void handleAbandonedUI() {
        // Runs the same exit sequence as the failure dialog button, without the handeDialogClick
        // hook.
        finish();
        DataGhostEnv.setDataGhostRole(DataGhostEnv.DataGhostRole.UnAssign);
        startActivity(new Intent(this, EntranceActivity.class));
        destoryConnect();
    }

}
