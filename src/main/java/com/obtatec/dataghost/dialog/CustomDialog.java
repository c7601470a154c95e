/*
 * An AlertDialog with the light Holo theme, plus a Builder that collects title, message, two
 * buttons, a content view and cancelability and applies only the parts that were set. The Builder
 * keeps the dialog it created last, so callers can show and dismiss through the Builder without
 * holding the dialog. show creates the dialog on first use, and dismiss does nothing before any
 * create.
 */
package com.obtatec.dataghost.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 普通界面用的对话框；Builder持有对话框，可直接show()/dismiss()
 */
public class CustomDialog extends AlertDialog {

    public CustomDialog(Context context) {
        super(context, THEME_HOLO_LIGHT);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable = true;
        private View contentView;
        private CustomDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            // Resource ids are resolved when the setter is called, with getText, so styling in the
            // string resource is kept.
            return setTitle(context.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Text and listener are stored together. A null listener still shows the button, and
         * pressing it just closes the dialog.
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            positiveText = context.getText(textId);
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            negativeText = context.getText(textId);
            negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public CustomDialog create() {
            // Each call builds a new dialog and replaces the held one, so later show and dismiss
            // calls act only on the newest dialog.
            dialog = new CustomDialog(context);
            // Fields that are null are skipped, so unset parts keep AlertDialog's defaults.
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            if (contentView != null) {
                dialog.setView(contentView);
            }
            // Cancelable starts as true, so the back key closes the dialog unless
            // setCancelable(false) was called.
            dialog.setCancelable(cancelable);
            return dialog;
        }

        /** 还没有创建时先创建 */
        public void show() {
            // Once a dialog exists it is not rebuilt, so setter calls made after the first show do
            // not reach it.
            if (dialog == null) {
                create();
            }
            dialog.show();
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
