package com.jd.dh.common.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jd.dh.common.broadcast.BCLocaLightweight;

/**
 * Base of the workbench fragments: receives the local broadcasts of {@link BCLocaLightweight}
 * from onCreate to onDestroy, and offers a main-thread runner and a progress dialog.
 */
public class BaseFragment extends Fragment {

    /**
     * True while this fragment is registered for local broadcasts.
     */
    protected boolean mbNotifyLocalReceiver;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BCLocaLightweight.register(this);
        mbNotifyLocalReceiver = true;
    }

    @Override
    public void onDestroy() {
        BCLocaLightweight.unregister(this);
        mbNotifyLocalReceiver = false;
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Called on the main thread for every local broadcast.
     */
    public void localLightweightNotify(Intent intent) {
        onLocalLightweightNotify(intent);
    }

    public void onLocalLightweightNotify(Intent intent) {
    }

    /**
     * Runs at once on the main thread, else posts to it (as Activity.runOnUiThread).
     */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    public void showProgressDialog() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage("加载中…");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
