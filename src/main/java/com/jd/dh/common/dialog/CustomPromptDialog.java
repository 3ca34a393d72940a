/*
 * Builds and shows an AlertDialog in one step: the Builder collects the title flag, the message,
 * whether the dialog can be cancelled and one positive button, and show() applies them to a new
 * dialog. By default the title is shown and the dialog can be cancelled.
 */
package com.jd.dh.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A prompt dialog: an optional "提示" title, a message and one positive button.
 */
public class CustomPromptDialog extends AlertDialog {

    /**
     * Protected, so the Builder is the way callers in other packages get one.
     */
    protected CustomPromptDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context mContext;
        private boolean mTitleShow = true;
        private String mMessage;
        private boolean mCancelable = true;
        private String mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitleShow(boolean titleShow) {
            mTitleShow = titleShow;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        /**
         * Each call creates and shows a new dialog, so calling it twice shows two dialogs.
         */
        public CustomPromptDialog show() {
            CustomPromptDialog dialog = new CustomPromptDialog(mContext);
            if (mTitleShow) {
                dialog.setTitle("提示");
            }
            dialog.setMessage(mMessage);
            dialog.setCancelable(mCancelable);
            // With no button text, no positive button is added; a null listener still gives a
            // button.
            if (mPositiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            }
            dialog.show();
            return dialog;
        }
    }
}
