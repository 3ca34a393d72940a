/*
 * Keeps one lazily built progress dialog per page. Cancelling it is forwarded to the owner, onStop
 * hides it, and destroy drops every reference so the helper no longer shows anything.
 */
package com.jd.dh.common.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Manages the request (progress) dialog of a page. Cancelling the dialog is reported to the
 * owner's {@link BaseHelpInterface#onRequestDialogCancel()}.
 */
public class BaseHelper {

    private Activity mActivity;
    private BaseHelpInterface mHelpInterface;
    private final boolean mCancelable;
    private ProgressDialog mRequestDialog;

    public BaseHelper(Activity activity, BaseHelpInterface helpInterface, boolean cancelable) {
        mActivity = activity;
        mHelpInterface = helpInterface;
        mCancelable = cancelable;
    }

    public void showRequestDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Built on the first show only, so the cancelable flag and cancel listener are fixed from
        // then on.
        if (mRequestDialog == null) {
            mRequestDialog = new ProgressDialog(mActivity);
            mRequestDialog.setMessage("加载中…");
            mRequestDialog.setCancelable(mCancelable);
            mRequestDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Null once destroy has run, so a late cancel is ignored.
                    if (mHelpInterface != null) {
                        mHelpInterface.onRequestDialogCancel();
                    }
                }
            });
        }
        if (!mRequestDialog.isShowing()) {
            mRequestDialog.show();
        }
    }

    /**
     * Hides the dialog but keeps it for the next showRequestDialog.
     */
    public void onStop() {
        dismissRequestDialog();
    }

    /**
     * After this, showRequestDialog returns at once because mActivity is null.
     */
    public void destroy() {
        dismissRequestDialog();
        mRequestDialog = null;
        mActivity = null;
        mHelpInterface = null;
    }

    private void dismissRequestDialog() {
        if (mRequestDialog != null && mRequestDialog.isShowing()) {
            mRequestDialog.dismiss();
        }
    }
}
