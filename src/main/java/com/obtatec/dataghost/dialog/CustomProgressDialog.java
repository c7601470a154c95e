/*
 * A title-less dialog with a spinning ProgressBar followed by a line of text, built in code
 * without a layout resource. Instances come only from createDialog, and setMessage returns the
 * dialog so a call to show() can be chained onto it.
 */
package com.obtatec.dataghost.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 普通界面用的加载对话框：转圈加文字
 */
public class CustomProgressDialog extends Dialog {
    private final TextView messageView;

    private CustomProgressDialog(Context context) {
        super(context);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        layout.addView(messageView);
        setContentView(layout);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    public CustomProgressDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }
}
